/*
 * Shows a category list from a JSON feed. laodJSON fetches on OkHttp's worker thread and, on the
 * UI thread, parses four parallel arrays; putdata packs them into data rows and loadLIST binds
 * them through VideoKindAdapter. Tapping a row opens RelationListActivity with that row's kind and
 * page only when its class column is "2", and other rows do nothing. The navigation handlers open
 * sibling screens and finish this one.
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

import tw.org.ixletro.light.adapter.VideoKindAdapter;
import tw.org.ixletro.light.util.GlobalVariable;

public class Main3Activity extends Activity
{
	// 資料,0:CLASS,1:SUBJECT,2:KIND,3:PAGE
	public String[][] data;

	private ProgressDialog progressDialog = null;
	String[] Vclass = null;
	String[] Vsubject = null;
	String[] Vkind = null;
	String[] Vpage = null;
	/**
	 * Feed length, used by putdata as the row count.
	 */
	int jsoncount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// UserSetting replaces this layout when the stored bid is 1 or 2, before loadLIST looks up
		// the list, so the list comes from the layout finally shown.
		setContentView(R.layout.main3_layout);

		// 使用者黑底設定
		UserSetting();
		laodJSON();
	}

	private void loadLIST()
	{
		// ContentView must be present in both main3 layouts, since either may be current.
		ListView list = findViewById(R.id.ContentView);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list.setAdapter(new VideoKindAdapter(data, mInflater));
		list.setOnItemClickListener(onClickListView);
	}

	private void UserSetting()
	{
		GlobalVariable globalVariable = (GlobalVariable) Main3Activity.this.getApplicationContext();
		// 1 gives the light layout and 2 the dark one; any other value keeps main3_layout from
		// onCreate.
		int bid = Integer.valueOf(globalVariable.getMsgbid());
		switch(bid)
		{
			case 1:	//白底
				setContentView(R.layout.main3_layout);
				break;

			case 2: //黑底
				setContentView(R.layout.zblack_main3_layout);
				break;
		}
	}

	//主選單
	public void to_Main1(View view)
	{
		startActivity(new Intent(Main3Activity.this,Main1Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main2(View view)
	{
		startActivity(new Intent(Main3Activity.this,Main2Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main3(View view)
	{
		// Starts a new instance of this screen, which refetches the category feed.
		startActivity(new Intent(Main3Activity.this,Main3Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main4(View view)
	{
		startActivity(new Intent(Main3Activity.this,Main4Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main5(View view)
	{
		startActivity(new Intent(Main3Activity.this,Main5Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Search(View view)
	{
		startActivity(new Intent(Main3Activity.this, SearchActivity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		System.gc();
		finish();
	}

	/********************************************************************************************/
	// 主選單資料載入
	private void laodJSON() {
		// The dialog is dismissed on both paths. A failed fetch or an unreadable answer shows a
		// toast.
		progressDialog = ProgressDialog.show(Main3Activity.this, "讀取中", "資料讀取中,請稍候！");
		// 建立OKHTTP連線
		OkHttpClient client = new OkHttpClient();
		String url = "https://media.example/app/light/main3.php";
		// 布置連線和讀取網站資料HTML網址及連線
		Request request = new Request.Builder().get().url(url).build();
		// 連線,和如不能連線如何處理
		client.newCall(request).enqueue(new Callback()
		{
			// 網路有問題
			@Override
			public void onFailure(Call call, IOException e)
			{
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						Toast.makeText(Main3Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				});
			}

			// DONE OK
			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Read on the worker thread. The HTTP status is not checked, so a non-JSON error
				// body ends in the JSONException branch.
				final String responseStr = response.body().string(); // 讀取回覆資料為STRING
				// 回到 UI 執行緒更新畫面
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// On JSONException no list is built and the toast shows.
						try {
							JSONArray jsonArray = new JSONArray(responseStr);
							jsoncount = jsonArray.length();
							// Arrays are sized to the feed: for five objects each holds indexes 0
							// to 4, and an empty feed gives an empty list. Each object must carry
							// class, subject, kind and page, or getString throws and no list is
							// built.
							Vclass = new String[jsoncount];
							Vsubject = new String[jsoncount];
							Vkind = new String[jsoncount];
							Vpage = new String[jsoncount];

							for (int i = 0; i < jsonArray.length(); i++)
							{
								// 取出第i個JSONObject
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Vclass[i] = jsonObject.getString("class");
								Vsubject[i] = jsonObject.getString("subject");
								Vkind[i] = jsonObject.getString("kind");
								Vpage[i] = jsonObject.getString("page");
							}

							// putdata runs before loadLIST, since the adapter and the click
							// listener both read data.
							putdata();
							loadLIST();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Toast.makeText(Main3Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						}

						progressDialog.dismiss();
					}
				});
			}
		});
	}

	private void putdata()
	{
		// Columns follow the order documented on data: 0 class, 1 subject, 2 kind, 3 page; the
		// click listener reads columns 0, 2 and 3.
		data = new String[jsoncount][4];
		for (int x = 0; x < jsoncount; x++)
		{
			data[x][0] = Vclass[x];
			data[x][1] = Vsubject[x];
			data[x][2] = Vkind[x];
			data[x][3] = Vpage[x];
		}
	}


	// 點選LISTVIEW 回應事件
	private AdapterView.OnItemClickListener onClickListView =
			new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Compared as text, so a class of "2" matches but "02" or " 2" does not.
					// Unlike the navigation handlers this keeps the list open, so back returns to
					// it.
					if (data[position][0].equals("2"))
					{
						Intent intent1 = new Intent(Main3Activity.this, RelationListActivity.class);
						Bundle bundle1 = new Bundle();
						// kind and page are forwarded unchanged as strings under the same keys
						// Main1Activity uses for its fixed lists, where kind is "9" or "4" and
						// page is "0".
						bundle1.putString("kind", data[position][2]);
						bundle1.putString("page", data[position][3]);

						intent1.putExtras(bundle1);
						startActivity(intent1);
						overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
					}
				}
			};

}
