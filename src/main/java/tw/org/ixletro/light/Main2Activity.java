/*
 * Shows a list of videos read from a JSON feed. laodJSON fetches on OkHttp's worker thread, then
 * on the UI thread fills five parallel arrays, putdata packs them into the row array data, and
 * loadLIST hands data to VideoNewAdapter and attaches onClickListView. A tap opens PlayActivity
 * with the tapped row's id. The arrays match the feed length exactly, so an empty JSON array in
 * the feed gives an empty list.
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

import tw.org.ixletro.light.adapter.VideoNewAdapter;
import tw.org.ixletro.light.util.GlobalVariable;

public class Main2Activity extends Activity
{
	// 資料,0:ID,1:SUBJECT,2:IMG,3:SPEAKER,4:PTIME
	public String[][] data;
	private ProgressDialog progressDialog = null;
	String[] Vid = null;
	String[] Vsubject = null;
	String[] Vimg = null;
	String[] Vspeaker = null;
	String[] Vptime = null;
	/**
	 * Feed length; putdata uses it as the row count, so it must be set before putdata runs.
	 */
	int jsoncount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// UserSetting replaces this layout when the stored bid is 1 or 2; the list view is looked
		// up only later, in loadLIST, so it comes from the layout finally shown.
		setContentView(R.layout.main2_layout);

		// 使用者黑底設定
		UserSetting();
		laodJSON();

	}

	private void loadLIST()
	{
		// ContentView has to exist in both the light and the dark layout, since either may be
		// current here.
		ListView list = findViewById(R.id.ContentView);
		LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list.setAdapter(new VideoNewAdapter(data, mInflater));
		list.setOnItemClickListener(onClickListView);
	}

	private void UserSetting()
	{
		GlobalVariable globalVariable = (GlobalVariable) Main2Activity.this.getApplicationContext();
		// 1 selects the light layout and 2 the dark one; any other value keeps main2_layout from
		// onCreate.
		int bid = Integer.valueOf(globalVariable.getMsgbid());
		switch(bid)
		{
			case 1:	//白底
				setContentView(R.layout.main2_layout);
				break;
			case 2: //黑底
				setContentView(R.layout.zblack_main2_layout);
				break;
		}
	}

	//主選單
	public void to_Main1(View view)
	{
		startActivity(new Intent(this,Main1Activity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main2(View view)
	{
		startActivity(new Intent(this,Main2Activity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main3(View view)
	{
		startActivity(new Intent(this,Main3Activity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main4(View view)
	{
		startActivity(new Intent(this,Main4Activity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Main5(View view)
	{
		startActivity(new Intent(this,Main5Activity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	public void to_Search(View view)
	{
		startActivity(new Intent(this,SearchActivity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	/*********************************************************************************************/
	// 主選單資料載入
	private void laodJSON()
	{
		// The dialog is dismissed on both callback paths, each time on the UI thread, and a failed
		// fetch or an unreadable answer shows a toast.
		progressDialog = ProgressDialog.show(Main2Activity.this, "讀取中", "資料讀取中,請稍候！");
		OkHttpClient client = new OkHttpClient(); // 建立OKHTTP連線
		String url = "https://media.example/app/light/main2.php";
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
						Toast.makeText(Main2Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException
			{
				// Read on the worker thread. The HTTP status is not checked, so an error page
				// reaches the parser and ends in the JSONException branch.
				final String responseStr = response.body().string(); // 讀取回覆資料為STRING
				// 回到 UI 執行緒更新畫面
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// On JSONException no list is built and the toast shows.
						try
						{
							JSONArray jsonArray = new JSONArray(responseStr);
							jsoncount = jsonArray.length();
							// Array lengths follow the feed: for three objects each array holds
							// indexes 0 to 2. A missing id, subject, img, speaker or ptime field
							// throws from getString, and then no list is built.
							Vid = new String[jsoncount];
							Vsubject = new String[jsoncount];
							Vimg = new String[jsoncount];
							Vspeaker = new String[jsoncount];
							Vptime = new String[jsoncount];

							// 把JSONArray裡的元素一個個取出來
							for (int i = 0; i < jsonArray.length(); i++)
							{
								// 取出第i個JSONObject
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Vid[i] = jsonObject.getString("id");
								Vsubject[i] = jsonObject.getString("subject");
								Vimg[i] = jsonObject.getString("img");
								Vspeaker[i] = jsonObject.getString("speaker");
								Vptime[i] = jsonObject.getString("ptime");
							}

							// putdata must run before loadLIST, because the adapter is built from
							// the data array as it stands at that call.
							putdata();
							loadLIST();
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(Main2Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						}

						// Runs after the try either way, so the dialog closes whether or not
						// parsing succeeded.
						progressDialog.dismiss();
					}
				});
			}
		});
	}

	private void putdata()
	{
		// Row x takes id, subject, img, speaker and ptime in columns 0 to 4, the order documented
		// on data; the click listener reads column 0.
		data = new String[jsoncount][5];
		for (int x = 0; x < jsoncount; x++)
		{
			data[x][0] = Vid[x];		//唯一分類碼
			data[x][1] = Vsubject[x];	//標題
			data[x][2] = Vimg[x];		//圖檔
			data[x][3] = Vspeaker[x];	//主講人
			data[x][4] = Vptime[x];		//效力日期時間
		}
	}

	// 點選LISTVIEW 回應事件
	private AdapterView.OnItemClickListener onClickListView = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			Intent intent = new Intent(Main2Activity.this, PlayActivity.class);
			// position is the index of the tapped row in data, and column 0 holds its id. Unlike
			// the navigation handlers this does not finish, so back returns to the list.
			intent.putExtra("vid", data[position][0]);
			startActivity(intent);
			overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		}
	};

}
