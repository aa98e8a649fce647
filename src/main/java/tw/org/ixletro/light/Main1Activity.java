/*
 * Builds the home screen: a banner of four bundled images whose pages open PlayActivity with a
 * fixed video id, and six thumbnail tiles filled from a JSON feed. onCreate chooses the light or
 * dark layout, wires the banner, binds the tile views and then starts the fetch. The OkHttp
 * callback parses the feed into Vid, Vsubject and Vimg on the UI thread and calls loadVdata to
 * paint the tiles. to_Play later reads Vid by tile, so a tile tapped before the feed arrives opens
 * nothing, and the other View handlers open sibling screens and finish this one.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ocnyang.pagetransformerhelp.BannerItemBean;
import com.ocnyang.pagetransformerhelp.BannerViewPager;
import com.ocnyang.pagetransformerhelp.ImageLoaderInterface;
import com.ocnyang.pagetransformerhelp.transformer.CubeOutTransformer;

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

import tw.org.ixletro.light.util.GlobalVariable;

public class Main1Activity extends Activity
{
	private BannerViewPager mBannerViewPager;
	private ImageView Img11,Img12,Img13,Img21,Img22,Img23;
	private TextView Text11,Text12,Text13,Text21,Text22,Text23;

	/**
	 * Banner images in page order; getViewPagerDatas pairs index i with VPdata row i, so VPdata
	 * needs at least as many rows as this array has entries.
	 */
	private final int[] mData = {R.drawable.viewpager_img0,R.drawable.viewpager_img1,R.drawable.viewpager_img2,R.drawable.viewpager_img3};

	// 影片資料,0:ID,1:SUBJECT,2:VID
	private String[][] VPdata =
	{
			{ "", "認識人生的主宰(一)生命的主 | 主講：王明德 2017/05/14", "1013" },
			{ "", "找到永生的入門(一) | 主講：王明德 2017/04/28", "1011" },
			{ "", "福音的應許 | 主講：張志成 2017/08/31", "1029" },
			{ "", "[傳道者的真情告白 第十九講]日光之下愛恨都消滅 | 主講：李建華 2017/11/12", "1039" },
	};
	/**
	 * Shown by laodJSON and dismissed by whichever callback runs, always on the UI thread.
	 */
	private ProgressDialog progressDialog = null;
	// Six empty ids until the feed has loaded, so to_Play on an empty tile opens nothing.
	String[] Vid = new String[6];
	String[] Vsubject = null;
	String[] Vimg = null;
	/**
	 * Set from the feed length and used to size the tile arrays to at least six entries.
	 */
	int jsoncount;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// UserSetting replaces this layout when the stored bid is 1 or 2, so every findViewById
		// below must run after it to reach views in the layout that is actually shown.
		setContentView(R.layout.main1_layout);

		// 使用者黑底設定
		UserSetting();

		// 嵌入 viewpager 傳遞參數:資料,圖片載入方式
		mBannerViewPager = findViewById(R.id.viewPager2);
		// The setPageTransformer(null) in this chain is overridden by the CubeOutTransformer set
		// after it; autoplay is off, so pages change only by swiping.
		mBannerViewPager
				.setData(getViewPagerDatas(), new ImageLoaderInterface() {
					@Override
					public void displayImage(Context context, Object data,
											 ImageView imageView) {
						Glide.with(context).load(data).into(imageView);
					}
				})
				.setPageTransformer(null)
				.setAutoPlay(false)
				.setOnBannerItemClickListener(
						new BannerViewPager.OnBannerItemClickListener() {
							@Override
							public void OnClickLister(View view, int position)
							{
								// position is the banner page index, 0 to 3, and picks column 2 of
								// the matching VPdata row; for page 1 that is "1011". The "vid"
								// extra is the same key that to_Play and Main2Activity's list
								// send.
								String vid = VPdata[position][2];
								Intent intent = new Intent(Main1Activity.this, PlayActivity.class);
								intent.putExtra("vid",vid);
								startActivity(intent);
								overridePendingTransition(android.R.anim.fade_in,
										android.R.anim.fade_out);
							}
						}).setHaveTitle(true); // 设置标题

		// 可自定义动画!!!
		mBannerViewPager.setPageTransformer(new CubeOutTransformer());
		// Must follow UserSetting, because the tile views are looked up in whichever layout is
		// current.
		findViews();
		// Started after findViews so the tile fields are set by the time the parsed feed reaches
		// loadVdata.
		laodJSON();
	}

	private void findViews()
	{
		Img11 = findViewById(R.id.item1content1);
		Img12 = findViewById(R.id.item1content2);
		Img13 = findViewById(R.id.item1content3);
		Img21 = findViewById(R.id.item2content1);
		Img22 = findViewById(R.id.item2content2);
		Img23 = findViewById(R.id.item2content3);
		Text11 = findViewById(R.id.item1text1);
		Text12 = findViewById(R.id.item1text2);
		Text13 = findViewById(R.id.item1text3);
		Text21 = findViewById(R.id.item2text1);
		Text22 = findViewById(R.id.item2text2);
		Text23 = findViewById(R.id.item2text3);
	}

	/**
	 * Fills exactly six tiles: the arrays hold at least six entries, so a shorter feed leaves the
	 * last tiles empty, and later entries are ignored. 360x203 keeps each thumbnail close to 16:9
	 * (360 / 203 ≈ 1.77).
	 */
	private void loadVdata()
	{
		// Each tile pairs an ImageView with the TextView of the same row and column: feed indexes
		// 0 to 2 fill the item1 row and 3 to 5 the item2 row, matching the Vid slots to_Play
		// reads.
		Glide.with(this)
				.load(Vimg[0])
				.override(360, 203)
				.into(Img11);
		Glide.with(this)
				.load(Vimg[1])
				.override(360, 203)
				.into(Img12);
		Glide.with(this)
				.load(Vimg[2])
				.override(360, 203)
				.into(Img13);
		Glide.with(this)
				.load(Vimg[3])
				.override(360, 203)
				.into(Img21);
		Glide.with(this)
				.load(Vimg[4])
				.override(360, 203)
				.into(Img22);
		Glide.with(this)
				.load(Vimg[5])
				.override(360, 203)
				.into(Img23);
		Text11.setText(Vsubject[0]);
		Text12.setText(Vsubject[1]);
		Text13.setText(Vsubject[2]);
		Text21.setText(Vsubject[3]);
		Text22.setText(Vsubject[4]);
		Text23.setText(Vsubject[5]);
	}

	/**
	 * Reloads the content view by the background choice stored in the application object: 1 gives
	 * the light layout, 2 the dark one, and any other number keeps the layout already set.
	 */
	private void UserSetting()
	{
		GlobalVariable globalVariable = (GlobalVariable) Main1Activity.this.getApplicationContext();
		int bid = Integer.valueOf(globalVariable.getMsgbid());
		switch(bid)
		{
			case 1:	//白底
				setContentView(R.layout.main1_layout);
				break;
			case 2: //黑底
				setContentView(R.layout.zblack_main1_layout);
				break;
		}
	}

	//主選單
	public void to_Main1(View view)
	{
		// Starts a new instance of this screen, which runs onCreate again and so refetches the
		// feed; finish removes the old instance from the back stack.
		startActivity(new Intent(Main1Activity.this,Main1Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	public void to_Main2(View view)
	{
		startActivity(new Intent(Main1Activity.this,Main2Activity.class));
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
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

	public void to_Setting(View view)
	{
		startActivity(new Intent(this,SettingActivity.class));
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	//主講影音切換
	public void to_Play(View view)
	{
		// vid stays null when the clicked view is not one of the six tiles, or its tile is empty
		// because the feed was short; then nothing opens.
		String vid = null;

		// Maps each tile ImageView id to its slot in Vid: item1content1 to 3 give slots 0 to 2,
		// and item2content1 to 3 give slots 3 to 5.
		switch (view.getId())
		{
			case R.id.item1content1:
				vid = Vid[0];
				break;
			case R.id.item1content2:
				vid = Vid[1];
				break;
			case R.id.item1content3:
				vid = Vid[2];
				break;
			case R.id.item2content1:
				vid = Vid[3];
				break;
			case R.id.item2content2:
				vid = Vid[4];
				break;
			case R.id.item2content3:
				vid = Vid[5];
				break;
		}
		if (vid == null) return;

		Intent intent = new Intent(Main1Activity.this,PlayActivity.class);
		intent.putExtra("vid",vid);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
		System.gc();
		finish();
	}

	// 相關列表 kind 9
	public void to_RelationList1(View view)
	{
		Intent intent = new Intent(Main1Activity.this,RelationListActivity.class);
		Bundle bundle = new Bundle();
		// Both values travel as strings under the keys kind and page, the same keys Main3Activity
		// sends from its list rows.
		bundle.putString("kind", "9");
		bundle.putString("page", "0");

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	// 相關列表 kind 4
	public void to_RelationList2(View view)
	{
		Intent intent = new Intent(Main1Activity.this,RelationListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("kind", "4");
		bundle.putString("page", "0");

		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	//VIEWPAGER 資料載入
	private List<BannerItemBean> getViewPagerDatas()
	{
		// Builds one BannerItemBean per bundled image, taking its title from column 1 of the
		// VPdata row with the same index.
		List<BannerItemBean> list = new ArrayList<>(mData.length);
		for (int i = 0; i < mData.length; i++)
		{
			BannerItemBean bannerItemBean = new BannerItemBean(mData[i], VPdata[i][1]);
			list.add(bannerItemBean);
		}
		return list;
	}

	//主選單資料載入****************************************************************
	private void laodJSON()
	{
		// The dialog is dismissed on both paths. A failed fetch or an unreadable answer shows a
		// toast.
		progressDialog = ProgressDialog.show(Main1Activity.this,"讀取中", "資料讀取中,請稍候！");
		// A new client is built on each load; the request is a plain GET with no parameters.
		OkHttpClient client = new OkHttpClient(); // 建立OKHTTP連線
		String url ="https://media.example/app/light/main1.php";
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
						Toast.makeText(Main1Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						progressDialog.dismiss();
					}
				});
			}

			// DONE OK
			@Override
			public void onResponse(Call call, Response response)throws IOException
			{
				// The body is read here on OkHttp's worker thread, and only the resulting string
				// crosses to the UI thread. The HTTP status is not checked, so any body, an error
				// page included, goes to the JSON parser.
				final String responseStr = response.body().string(); // 讀取回覆資料為STRING
				// 回到 UI 執行緒更新畫面
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{
						// On JSONException the tiles are left as they are and the toast shows.
						try
						{
							// Expects a top-level array of objects that each carry the fields id,
							// subject and img; a missing field makes getString throw
							// JSONException.
							JSONArray jsonArray = new JSONArray(responseStr);
							jsoncount = jsonArray.length();
							// Padding to six lets loadVdata index 0 to 5 without going out of
							// bounds. A feed of 4 gives arrays of 6 with slots 4 and 5 null, while
							// a feed of 9 gives arrays of 9 of which only the first six are shown.
							// The new arrays replace the old ones before the loop, so a parse
							// failure part-way leaves Vid partly filled.
							Vid = new String[Math.max(jsoncount, 6)];
							Vsubject = new String[Math.max(jsoncount, 6)];
							Vimg = new String[Math.max(jsoncount, 6)];
							for (int i = 0; i < jsonArray.length(); i++)
							{
								JSONObject jsonObject = jsonArray.getJSONObject(i);
								Vid[i] = jsonObject.getString("id");
								Vsubject[i] = jsonObject.getString("subject");
								Vimg[i] = jsonObject.getString("img");
							}
							loadVdata();
						}
						catch (JSONException e)
						{
							e.printStackTrace();
							Toast.makeText(Main1Activity.this, "讀取網站資料失敗", Toast.LENGTH_SHORT).show();
						}
						// Runs after either branch of the try, so the dialog closes whether or not
						// the feed parsed.
						progressDialog.dismiss();
					}
				});
			}
		});
	}

}
