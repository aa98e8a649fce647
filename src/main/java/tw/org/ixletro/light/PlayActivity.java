package tw.org.ixletro.light;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.xiao.nicevideoplayer.Clarity;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.org.ixletro.light.adapter.VideoPlayAdapter;
import tw.org.ixletro.light.util.DB;
import tw.org.ixletro.light.util.GlobalVariable;

public class PlayActivity extends AppCompatActivity {
    // 宣告資料庫
    private DB DbHelper;
    private Cursor Cursor;

    private NiceVideoPlayer mNiceVideoPlayer;

    private ProgressDialog progressDialog = null;

    // 宣告變數
    int mcount,jsoncount;
    /**
     * 1 when vid already has a favorite entry, 0 when not; set by check_favor and flipped by
     * to_Favor.
     */
    int ifavor;
    /**
     * vid is the id shown on this screen; rvid holds the id picked from the related list just
     * before refresh restarts the screen with it.
     */
    String vid,rvid;

    // 宣告資料(json)
    String[] Vid = null;
    String[] Vsubject = null;
    String[] Vimg = null;
    String[] Vspeaker = null;
    String[] Vptime = null;
    String[] Vtv_low = null;
    String[] Vtv_high = null;

    /**
     * Rows for the related list hold id, subject, image, speaker and time; the two stream URLs are
     * not copied in.
     */
    public String[][] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_layout);

        // User Setting
        UserSetting();

        // 取得影片編號,讀取螢音影片資料
        Intent intent = getIntent();
        vid = intent.getStringExtra("vid");
        // The request is asynchronous, so this returns at once and the arrays stay null until the
        // response is handled; check_favor below therefore uses only vid and the database.
        laodJSON();

        // 判斷最愛狀態
        check_favor();
    }

    private void loadLIST() {
        ListView listView = findViewById(R.id.ContentView);
        // The mcount passed below is the row count of the latest favorite lookup (check_favor,
        // add_favor or del_favor), not the number of JSON objects.
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //新增工具列資料
        listView.setAdapter(new VideoPlayAdapter(data , inflater , mcount));
        //設定監聽器顯示View
        listView.setOnItemClickListener(onClickListView);
    }

    //建立ListView點選事件
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Column 0 of a row is the value of the JSON id key.
            rvid = data[position][0];
            refresh();
        }
    };

    private void refresh() {
        // Finishing first and starting a fresh copy with the new id reloads the JSON, the player
        // and the favorite state from scratch.
        finish();
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("vid", rvid);
        startActivity(intent);
    }

    private void UserSetting () {
        GlobalVariable g = (GlobalVariable) getApplicationContext();
        Integer msgbid = Integer.valueOf(g.getMsgbid());

        switch (msgbid){
            case 1:
                setContentView(R.layout.play_layout);
                break;
            case 2:
                setContentView(R.layout.zblack_play_layout);
                break;
        }
    }

    // Header按鈕
    public void to_Main1(View view) {
        Intent mainIntent = new Intent(this, Main1Activity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Main2(View view) {
        Intent mainIntent = new Intent(this, Main2Activity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Main3(View view) {
        Intent mainIntent = new Intent(this, Main3Activity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Main4(View view) {
        Intent mainIntent = new Intent(this, Main4Activity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Main5(View view) {
        Intent mainIntent = new Intent(this, Main5Activity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Search(View view) {
        Intent mainIntent = new Intent(this, SearchActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }
    public void to_Setting(View view) {
        Intent mainIntent = new Intent(this, SettingActivity.class);
        startActivity(mainIntent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);      //淡入淡出效果
        System.gc();
        finish();
    }

    // 右側按鈕
    public void to_Favor(View view) {
        ImageView favorIcon = findViewById(R.id.FavorButton);
        TextView favorText = findViewById(R.id.FavorText);

        // The flag flips before the database write; add_favor and del_favor check the table
        // themselves, so a repeated tap never inserts an id twice or deletes an absent one.
        // add_favor needs the JSON answer already loaded with at least one element.
        if (ifavor == 0) {
            ifavor = 1;
            // 圖示變更
            add_favor();
            favorIcon.setImageResource(R.drawable.favor_icon_click);
            favorText.setTextColor(Color.parseColor("#A19349"));
            Toast.makeText(this,"已加入您喜愛的影片",Toast.LENGTH_SHORT).show();
        }else {
            ifavor = 0;
            // 圖示變更
            del_favor();
            favorIcon.setImageResource(R.drawable.favor_icon);
            favorText.setTextColor(Color.parseColor("#666666"));
            Toast.makeText(this,"已取消您喜愛的影片",Toast.LENGTH_SHORT).show();
        }
    }

    // 其他--- 播放器 -----
    private void init() {
        mNiceVideoPlayer = findViewById(R.id.nice_video_player);
        mNiceVideoPlayer.setPlayerType(111); // 播放器類型
        TxVideoPlayerController controller = new TxVideoPlayerController(this);
        // Element 0 of the JSON array is treated as the video being played. Its title, thumbnail
        // and stream URLs feed the player, and add_favor stores its fields under vid. An empty
        // array has no element 0, so init is not called for it.
        controller.setTitle(Vsubject[0]);
        controller.setLenght(0);
        // getClarites puts the tv_low stream first, so index 0 refers to that entry.
        controller.setClarity(getClarites(), 0);
        // 網路圖
        Glide.with(this)
                .load(Vimg[0])
                .placeholder(R.drawable.img_default)
                .crossFade()
                .into(controller.imageView());

        mNiceVideoPlayer.setController(controller);
    }

    public List<Clarity> getClarites() {
        List<Clarity> clarities = new ArrayList<>();
        // Both URLs come from element 0, the same object that supplies the title and thumbnail in
        // init.
        clarities.add(new Clarity("標清", "普通畫質", Vtv_low[0]));
        clarities.add(new Clarity("超清", "高畫質", Vtv_high[0]));
        return clarities;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen releases the player held by the library's shared manager.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }

    @Override
    public void onBackPressed() {
        // When the player manager reports that it handled Back, the activity stays open; otherwise
        // normal Back handling closes it.
        if (NiceVideoPlayerManager.instance().onBackPressd()) return;
        super.onBackPressed();
    }

    private void laodJSON(){
        progressDialog = ProgressDialog.show(PlayActivity.this, "讀取中", "資料讀取中,請稍候！");
        //資料來源
        String url = "https://media-site.example/app/video/play_video_list.php?id=" + vid;
        final OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .get()
                .url(url)
                .build();
        //非同步處理
        client.newCall(request).enqueue(new Callback() {
            // OkHttp runs these callbacks on a worker thread, hence runOnUiThread around every
            // toast and view change.
            @Override
            public void onFailure(Call call, IOException e) {
                //錯誤時呼叫的Function
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(PlayActivity.this,"讀取網站資料失敗",Toast.LENGTH_SHORT).show();
                        // Dismissed here as well, because the success branch does not run after a
                        // failure.
                        progressDialog.dismiss();
                    }
                });
            }

            // The body is read on the worker thread, since reading it blocks on the network; only
            // the finished string crosses to the UI thread.
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                //成功時呼叫的Function
                final String responseStr = response.body().string();
                //利用Handler or runOnUiThread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Every object must have all seven keys. getString throws JSONException on
                        // a missing one; then the player and the list stay empty and the toast
                        // shows.
                        try {
                            //資料處理
                            JSONArray jsonArray = new JSONArray(responseStr);
                            // Set before the arrays are sized, so putdata later loops over exactly
                            // as many entries as were filled.
                            jsoncount = jsonArray.length();

                            Vid = new String[jsoncount];
                            Vsubject = new String[jsoncount];
                            Vimg = new String[jsoncount];
                            Vspeaker = new String[jsoncount];
                            Vptime = new String[jsoncount];
                            Vtv_low = new String[jsoncount];
                            Vtv_high = new String[jsoncount];

                            for(int i=0 ; i<jsonArray.length() ; i++){
                                JSONObject json = jsonArray.getJSONObject(i);
                                Vid[i] = json.getString("id");
                                Vsubject[i] = json.getString("subject");
                                Vimg[i] = json.getString("img");
                                Vspeaker[i] = json.getString("speaker");
                                Vptime[i] = json.getString("ptime");
                                Vtv_low[i] = json.getString("tv_low");
                                Vtv_high[i] = json.getString("tv_high");
                            }

                            // An empty answer (an id the server no longer has) gives no player.
                            if (jsoncount > 0) init();
                            // Runs for an empty array too, giving a 0-by-5 data and an empty list.
                            putdata();
                            loadLIST();
                        }catch (JSONException e){
                            e.printStackTrace();
                            Toast.makeText(PlayActivity.this,"讀取網站資料失敗",Toast.LENGTH_SHORT).show();
                        }

                        // Placed after the try and catch, so the dialog closes whether parsing
                        // worked or threw.
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }

    private void putdata() {
        // 建立二維陣列
        data = new String[jsoncount][5];

        for(int i=0 ; i<jsoncount ; i++){
            data[i][0] = Vid[i];
            data[i][1] = Vsubject[i];
            data[i][2] = Vimg[i];
            data[i][3] = Vspeaker[i];
            data[i][4] = Vptime[i];
        }
    }

    // 判斷最愛狀態
    private void check_favor(){
        // Integer.valueOf throws NumberFormatException when vid is null or not a plain integer, so
        // callers must pass a numeric id.
        int favorID = Integer.valueOf(vid);

        DbHelper = new DB(this);
        DbHelper.open();
        // A non-empty cursor means the id is already stored as a favorite.
        Cursor = DbHelper.get(favorID);
        mcount = Cursor.getCount();

        if (mcount != 0) { //已存在
            ifavor = 1;
        }else{   //不存在
            ifavor = 0;
        }

        Cursor.close();
        DbHelper.close();
    }
    private void add_favor(){
        int favorID = Integer.valueOf(vid);

        DbHelper = new DB(this);
        DbHelper.open();
        Cursor = DbHelper.get(favorID);
        mcount = Cursor.getCount();

        if (mcount == 0) {  //不存在,新增
            // For vid "42" this passes 42 plus element 0's subject, image, speaker and time to
            // create.
            DbHelper.create(favorID, Vsubject[0], Vimg[0], Vspeaker[0], Vptime[0]);
        }

        Cursor.close();
        DbHelper.close();
    }
    private void del_favor(){
        int favorID = Integer.valueOf(vid);

        DbHelper = new DB(this);
        DbHelper.open();
        Cursor = DbHelper.get(favorID);
        mcount = Cursor.getCount();

        if (mcount != 0) {  //已存在,移除
            // Reached only when a matching entry exists, so a missing id never leads to a delete
            // call.
            DbHelper.delete(favorID);
        }

        Cursor.close();
        DbHelper.close();
    }
}
