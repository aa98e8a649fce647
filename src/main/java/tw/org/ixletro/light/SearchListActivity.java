/*
 * Shows the results of a search started from SearchActivity. It reads the search field ("skind")
 * and the word ("sword") from the intent, shows the word as the title, then fetches matches
 * asynchronously. The JSON items are split into five field arrays, joined into the row table data,
 * and given to VideoListAdapter. Tapping a row opens PlayActivity with that row's id, and the
 * navigation handlers open another screen and finish this one.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class SearchListActivity extends Activity {
    private ProgressDialog progressDialog = null;
    /**
     * Item count of the last parsed answer; it sizes both the field arrays and data.
     */
    int jsoncount;
    String[] Vid = null;
    String[] Vsubject = null;
    String[] Vimg = null;
    String[] Vspeaker = null;
    String[] Vptime = null;
    /**
     * Rows in column order id, subject, img, speaker, ptime; the click handler reads column 0.
     */
    public String[][] data;
    String skind;
    String sword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_list_layout);
        // Must run before settitle's findViewById so the title is set in the final layout.
        UserSetting();

        Bundle data = getIntent().getExtras();
        skind = data.getString("skind");
        sword = data.getString("sword");

        settitle();
        laodJSON();
    }

    private void settitle() {
        TextView search_text = findViewById(R.id.search_text);
        // The raw search word becomes the title, without the field name.
        search_text.setText(sword);
    }

    private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent = new Intent(SearchListActivity.this,
                    PlayActivity.class);
            // position matches data's row order, because the adapter is built straight from data.
            intent.putExtra("vid", data[position][0]);
            startActivity(intent);
            overridePendingTransition(android.R.anim.fade_in,
                    android.R.anim.fade_out);
        }
    };

    private void loadLIST() {
        ListView lv = findViewById(R.id.ContentView);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        lv.setAdapter(new VideoListAdapter(data, layoutInflater));
        lv.setOnItemClickListener(onClickListView);
    }

    private void UserSetting() {
        GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
        // 1 selects the light layout and 2 the dark one; any other value keeps the layout from
        // onCreate.
        int msgbid = Integer.valueOf(globalVariable.getMsgbid());
        switch (msgbid) {
            case 1:
                setContentView(R.layout.search_list_layout);
                break;
            case 2:
                setContentView(R.layout.zblack_search_list_layout);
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

    /**
     * Back opens a new SearchActivity and finishes this screen.
     */
    public void to_Back(View v) {
        Intent intent = new Intent(this, SearchActivity.class);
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
        // The search word is user input, so it is encoded before going into the query
        String url = "https://media-host.example/app/light/search_list.php?"+skind+"="+Uri.encode(sword);
        // With skind "speaker" and sword "a b", the request goes to search_list.php?speaker=a%20b;
        // skind itself is used as the parameter name.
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
                        Toast.makeText(SearchListActivity.this, "讀取網站資料失敗",
                                Toast.LENGTH_SHORT).show();
                        progressDialog.dismiss();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the callback's background thread. Parsing and list building
                // happen on the UI thread, because loadLIST touches views.
                final String responseStr = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONArray jsonArray = new JSONArray(responseStr);
                            // An empty array yields an empty list. An item missing any key throws,
                            // which leads to the toast, and the list is left as it was.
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
                            Toast.makeText(SearchListActivity.this, "讀取網站資料失敗",
                                    Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();
                    }
                });
            }
        });
    }
    private void putdata() {
        // Item i of each field array becomes row i, so all five arrays must be filled from the
        // same answer.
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
