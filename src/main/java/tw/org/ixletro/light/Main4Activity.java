/*
 * Shows the videos saved as favorites in the local database as a list and opens the player for one
 * when it is tapped. laodData copies the cursor columns into five parallel arrays. putdata
 * combines them into the rows of data, and loadLIST hands data to the adapter. The click listener
 * then reads those same rows by list position. The public to_ methods are header buttons, and each
 * one replaces this screen with another.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import tw.org.ixletro.light.adapter.VideoFavorAdapter;
import tw.org.ixletro.light.util.DB;
import tw.org.ixletro.light.util.GlobalVariable;

public class Main4Activity extends Activity {
    // 宣告資料庫
    private DB DbHelper;
    private Cursor Cursor;

    private ProgressDialog progressDialog = null;

    // 宣告資料
    int mcount;
    String[] Vid = null;
    String[] Vsubject = null;
    String[] Vimg = null;
    String[] Vspeaker = null;
    String[] Vptime = null;

    /**
     * One row per favorite, with columns id, subject, image, speaker and time in that order; the
     * row index equals the position the click listener receives.
     */
    public String[][] data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // UserSetting below may replace this layout with setContentView, and it runs before
        // laodData, so the list gets filled in the view tree that stays on screen.
        setContentView(R.layout.main4_layout);

        // User Setting
        UserSetting();

        // 讀取我的最愛資料
        laodData();
    }

    private void loadLIST() {
        ListView listView = findViewById(R.id.ContentView);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //新增工具列資料
        listView.setAdapter(new VideoFavorAdapter(data , inflater));
        //設定監聽器顯示View
        listView.setOnItemClickListener(onClickListView);
    }

    //建立ListView點選事件
    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent viedoIntent = new Intent(Main4Activity.this,PlayActivity.class);
            // Column 0 holds the id read from cursor column 1; PlayActivity converts it with
            // Integer.valueOf, so it must be a plain integer.
            viedoIntent.putExtra("vid", data[position][0]);
            startActivity(viedoIntent);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);        //淡入淡出效果
        }
    };

    private void UserSetting () {
        GlobalVariable g = (GlobalVariable) getApplicationContext();
        Integer msgbid = Integer.valueOf(g.getMsgbid());

        // 1 keeps the standard layout and 2 selects the dark one; any other value leaves the
        // layout set in onCreate.
        switch (msgbid){
            case 1:
                setContentView(R.layout.main4_layout);
                break;
            case 2:
                setContentView(R.layout.zblack_main4_layout);
                break;
        }
    }

    // Header按鈕
    public void to_Main1(View view) {
        // Public with a View parameter, so a layout can bind it through android:onClick; finish
        // removes this screen, so Back does not return to it.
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
    /**
     * Starting a fresh copy of this screen and finishing the current one reloads the favorites
     * from the database.
     */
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

    // 其他
    private void laodData(){
        // All of laodData runs on the UI thread in one call, so the dialog is dismissed before
        // onCreate returns.
        progressDialog = ProgressDialog.show(Main4Activity.this, "讀取中", "資料讀取中,請稍候！");
        DbHelper = new DB(this);
        DbHelper.open();
        Cursor = DbHelper.getAll();
        mcount = Cursor.getCount();

        Vid = new String[mcount];
        Vsubject = new String[mcount];
        Vimg = new String[mcount];
        Vspeaker = new String[mcount];
        Vptime = new String[mcount];
        // With no rows the arrays have length zero, data becomes a 0-by-5 array and the list is
        // empty, so only the toast tells the user.
        if(mcount != 0){
            Cursor.moveToFirst();
            for(int i=0 ; i<mcount ; i++){
                // Cursor column 0 is skipped; columns 1 to 5 map to id, subject, image, speaker
                // and time.
                Vid[i] = Cursor.getString(1);
                Vsubject[i] = Cursor.getString(2);
                Vimg[i] = Cursor.getString(3);
                Vspeaker[i] = Cursor.getString(4);
                Vptime[i] = Cursor.getString(5);
                Cursor.moveToNext();
            }
        }else {
            Toast.makeText(this,"--- 您尚未有最愛影片資料 ----",Toast.LENGTH_SHORT).show();
        }

        // Both are closed once the copy is done, so putdata and the list only touch the arrays.
        Cursor.close();
        DbHelper.close();

        putdata();
        loadLIST();
        progressDialog.dismiss();
    }

    private void putdata() {
        // 建立二維陣列
        data = new String[mcount][5];

        for(int i=0 ; i<mcount ; i++){
            data[i][0] = Vid[i];
            data[i][1] = Vsubject[i];
            data[i][2] = Vimg[i];
            data[i][3] = Vspeaker[i];
            data[i][4] = Vptime[i];
        }
    }
}
