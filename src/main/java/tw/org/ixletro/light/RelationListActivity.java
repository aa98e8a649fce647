/*
 * Shows one page of a video series as a list the user can tap. onCreate picks the light or dark
 * layout from the app-wide theme value, reads the series kind and page from the starting intent,
 * sets a title, then starts an asynchronous fetch. The JSON answer is split into five per-field
 * arrays, copied into the row table data, and handed to VideoListAdapter. Tapping a row opens
 * PlayActivity with that row's id. The navigation handlers each open another screen and finish
 * this one.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tw.org.ixletro.light.adapter.VideoListAdapter;
import tw.org.ixletro.light.util.GlobalVariable;

public class RelationListActivity extends Activity {
    private ProgressDialog progressDialog = null;
    /**
     * Number of items in the last parsed answer; it sizes both the five field arrays and the rows
     * of data.
     */
    int jsoncount;
    String[] Vid = null;
    String[] Vsubject = null;
    String[] Vimg = null;
    String[] Vspeaker = null;
    String[] Vptime = null;
    /**
     * One row per item, with columns in the order id, subject, img, speaker, ptime; column 0 is
     * what a tap passes on.
     */
    public String[][] data;
    String kind;
    String page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relation_list_layout);
        // The theme layout is set here, before any findViewById, because settitle and loadLIST
        // look up views in whichever layout was set last.
        UserSetting();

        // Both extras are read as strings and parsed as integers in settitle, so the caller must
        // pass numeric text under "kind" and "page".
        Bundle data = getIntent().getExtras();
        kind = data.getString("kind");
        page = data.getString("page");

        settitle();
        laodJSON();
    }

    private void settitle() {
        String title_t=null;
        switch (Integer.valueOf(kind)) {
            case 4:
                title_t = "真光之聲";                break;
            case 9:
                title_t = "新真光之聲"; break;
        }
        // Each page spans 100 episodes: page "2" gives (2-1)*100+1 = 101 up to 2*100 = 200, so the
        // suffix is " 101~200 集".
        int page_int = Integer.valueOf(page);
        String page_text = " "+ Integer.toString((page_int - 1) * 100 + 1)+"~"+Integer.toString(page_int *100)+" 集";
        // Page 0 drops the episode range, and the title is the series name alone.
        if(page_int == 0) page_text="";
        String title = title_t+ page_text;
        TextView title_text = findViewById(R.id.search_text);
        title_text.setText(title);
    }

    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(RelationListActivity.this,
                    PlayActivity.class);
            // position indexes the adapter's rows, which are built from data's rows in the same
            // order.
            intent.putExtra("vid", data[position][0]);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    };

    private void loadLIST() {
        // Called only after putdata has filled data, so the adapter receives the whole table.
        ListView lv = findViewById(R.id.ContentView);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lv.setAdapter(new VideoListAdapter(data, layoutInflater));
        lv.setOnItemClickListener(onClickListView);
    }

    private void UserSetting() {
        GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
        // The theme is kept as text in GlobalVariable. 1 selects the light layout and 2 the dark
        // one; any other value keeps the layout onCreate already set.
        int msgbid = Integer.valueOf(globalVariable.getMsgbid());
        switch (msgbid) {
            case 1:
                setContentView(R.layout.relation_list_layout);
                break;
            case 2:
                setContentView(R.layout.zblack_relation_list_layout);
                break;
        }
    }

    public void to_Main1(View v) {
        Intent intent = new Intent(this, Main1Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    public void to_Main2(View v) {
        Intent intent = new Intent(this, Main2Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    public void to_Main3(View v) {
        Intent intent = new Intent(this, Main3Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    public void to_Main4(View v) {
        Intent intent = new Intent(this, Main4Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    public void to_Main5(View v) {
        Intent intent = new Intent(this, Main5Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    public void to_Search(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    /**
     * Back always opens Main3Activity, whatever screen started this one.
     */
    public void to_Back(View v) {
        Intent intent = new Intent(this, Main3Activity.class);
        startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);
        System.gc();
        finish();
    }

    private void laodJSON() {
        // The dialog is dismissed on both paths. A failed fetch or an unreadable answer shows a
        // toast.
        progressDialog = ProgressDialog.show(this, "讀取中", "資料讀取中,請稍候！");
        // kind and page are placed into the query exactly as they came from the intent.
        String url = "https://media-host.example/app/light/relation_list.php?kind="+kind+"&page="+page;
        OkHttpClient client = new OkHttpClient();
        Request request= new Request.Builder().get().url(url).build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Toasts must be shown from the UI thread
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RelationListActivity.this, "讀取網站資料失敗",
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
               // The body is read on OkHttp's background thread before switching to the UI thread,
               // where the fields and views are touched.
               final String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = new JSONArray(responseStr);
                            // An empty array gives zero rows and an empty list. An item missing
                            // any of the five keys throws, which skips straight to the toast.
                            jsoncount = jsonArray.length();
                            Vid =  new String[jsoncount];
                            Vsubject =  new String[jsoncount];
                            Vimg =  new String[jsoncount];
                            Vspeaker = new String[jsoncount];
                            Vptime = new String[jsoncount];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                Vid[i] = jsonObject.getString("id");
                                Vsubject[i] = jsonObject.getString("subject");
                                Vimg[i] = jsonObject.getString("img");
                                Vspeaker[i] = jsonObject.getString("speaker");
                                Vptime[i] = jsonObject.getString("ptime");
                            }
                            putdata();
                            loadLIST();
                        } catch (JSONException e) {
                            // No list is built from an unreadable answer.
                            e.printStackTrace();
                            Toast.makeText(RelationListActivity.this, "讀取網站資料失敗",
                                    Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }
    private void putdata() {
        // Turns the five parallel arrays into rows: item i of each array lands in row i, so all
        // five must come from the same answer.
        data = new String[jsoncount][5];
        for (int i=0;i<jsoncount;i++) {
            data[i][0] = Vid[i];
            data[i][1] = Vsubject[i];
            data[i][2] = Vimg[i];
            data[i][3] = Vspeaker[i];
            data[i][4] = Vptime[i];
        }
    }
}
