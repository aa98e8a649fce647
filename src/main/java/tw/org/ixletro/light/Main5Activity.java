package tw.org.ixletro.light;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import tw.org.ixletro.light.util.GlobalVariable;

public class Main5Activity extends AppCompatActivity {
    // 宣告WebView
    WebView         mWebview ;
    WebSettings     mWebSettings ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main5_layout);

        // User Setting
        UserSetting();

        // 生成動態WebView
        mWebview    = new  WebView (getApplicationContext());
        // Both layouts must contain a ConstraintLayout with id ContentView, or the cast or addView
        // fails here.
        ConstraintLayout layout = findViewById(R.id.ContentView);
        layout.addView(mWebview);

        mWebSettings = mWebview.getSettings();

        //網頁來源
        mWebview.loadUrl("https://media-site.example/app/home");

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL into the same view and returning true keeps every followed link
                // inside this WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's own history; only when there is no earlier page does the
        // default handling run and close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebview.canGoBack()) {
            mWebview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy()
    {
        // mWebview is assigned in onCreate, so the check only matters if onCreate stopped before
        // creating it.
        if (mWebview != null)
        {
            mWebview.setVisibility(View.GONE);
            // Hiding, detaching children and destroying the view frees the WebView's resources as
            // the screen goes away.
            mWebview.removeAllViews();
            mWebview.destroy();
        }

        super.onDestroy();
    }

    private void UserSetting () {
        GlobalVariable g = (GlobalVariable) getApplicationContext();
        Integer msgbid = Integer.valueOf(g.getMsgbid());

        // 1 selects the standard layout and 2 the dark one; other values keep main5_layout from
        // onCreate.
        switch (msgbid){
            case 1:
                setContentView(R.layout.main5_layout);
                break;
            case 2:
                setContentView(R.layout.zblack_main5_layout);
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
    /**
     * Restarts this screen, which builds a new WebView and loads the home page again.
     */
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
}
