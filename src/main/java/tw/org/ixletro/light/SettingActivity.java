/*
 * Lets the user switch between the light (1) and dark (2) themes. At start it reads the stored
 * rows through DB2, takes the theme from the first row to pick the layout, and highlights the
 * matching button. With no rows it stores a default row instead. Choosing a theme writes the value
 * to GlobalVariable, WelcomeActivity.static_msgbid and the database, then reruns onCreate so the
 * screen is rebuilt.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import tw.org.ixletro.light.util.DB2;
import tw.org.ixletro.light.util.GlobalVariable;

public class SettingActivity extends Activity {
	 private DB2 DbHelper;
	 private Cursor Cursor;
	 private ImageButton BgWButton;
	 private ImageButton BgBButton;
	 int mcount;
	 /**
	  * Per-row values from cursor columns 1 and 2; only msgbid[0] is used to choose the theme.
	  */
	 String[] msgvid = null;
	 String[] msgbid = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.setting_layout);
            UserSetting();
            // findViews runs after UserSetting so the buttons come from the final layout.
            // chang_btn needs both the buttons and msgbid filled.
            findViews();
            chang_btn();
	}

	private void findViews() {
		  BgWButton = findViewById(R.id.BgWButton);	
		  BgBButton = findViewById(R.id.BgBButton);		
	}
	 public void to_Main1(View v) {
			Intent intent = new Intent(this,Main1Activity.class);
	        startActivity(intent);
	        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        System.gc();
			finish();
		}
		public void to_Main2(View v) {
			Intent intent = new Intent(this,Main2Activity.class);
	        startActivity(intent);
	        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        System.gc();
			finish();
		}
		public void to_Main3(View v) {
			Intent intent = new Intent(this,Main3Activity.class);
	        startActivity(intent);
	        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        System.gc();
			finish();
		}
		public void to_Main4(View v) {
			Intent intent = new Intent(this,Main4Activity.class);
	        startActivity(intent);
	        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        System.gc();
			finish();
		}
		public void to_Main5(View v) {
			Intent intent = new Intent(this,Main5Activity.class);
	        startActivity(intent);
	        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	        System.gc();
			finish();
		}
	
	 public void to_BgW(View v) {
		 Bgw();
	 }

	 public void to_BgB(View v) {
		 BgB();
	 }
	
	
	
	
	private void UserSetting() {
		DbHelper = new DB2(this);
        DbHelper.open();
        Cursor = DbHelper.getAll();
        mcount = Cursor.getCount();
        msgvid = new String[mcount];
        msgbid = new String[mcount];
		if (mcount != 0) {
			 Cursor.moveToFirst();
	    	 for (int i=0; i<mcount ; i++) {
	    	    	// Columns 1 and 2 of every row are copied, but only the first row decides the
	    	    	// layout below.
	    	    	msgvid[i] = Cursor.getString(1);
	    	    	msgbid[i] = Cursor.getString(2);
	    	    	Cursor.moveToNext();	    	 }
	  			int msgbid_int = Integer.valueOf(msgbid[0]);
				switch (msgbid_int) {
			    	 	case 1:	setContentView(R.layout.setting_layout);	 break;
			            case 2:	setContentView(R.layout.zblack_setting_layout);   break;   		
				  }
		} else {
			// An empty table gets a first row through DbHelper.create(1,1), and both arrays stay
			// empty.
			DbHelper.create(1,1);
		}
         Cursor.close();
         DbHelper.close();
	}
	
	private void Bgw() {
		GlobalVariable  globalVariable = ((GlobalVariable) getApplicationContext());
		globalVariable.setMsgbid("1");		
		WelcomeActivity.static_msgbid = 1 ;
		DbHelper = new DB2(this);
        DbHelper.open();
        DbHelper.update2(1, 1);
        DbHelper.close();
        BgWButton.setBackgroundResource(R.drawable.bg_icon_w_click);
		BgBButton.setBackgroundResource(R.drawable.bg_icon_b);	
		// Rerunning onCreate reloads the value just saved, sets the light layout, and rebinds and
		// repaints the buttons.
		onCreate(null);
	}

	private void BgB(){
		GlobalVariable  globalVariable = ((GlobalVariable) getApplicationContext());
		globalVariable.setMsgbid("2");
		WelcomeActivity.static_msgbid = 2 ;
		DbHelper = new DB2(this);
        DbHelper.open();
        DbHelper.update2(1, 2);
        DbHelper.close();
		BgWButton.setBackgroundResource(R.drawable.bg_icon_w);
		BgBButton.setBackgroundResource(R.drawable.bg_icon_b_click);	         
        // Rerunning onCreate reloads the value just saved, sets the dark layout, and rebinds and
        // repaints the buttons.
        onCreate(null);
	}
	
	private void chang_btn() {
		// Theme 1 highlights the light button and 2 the dark one; other values leave both
		// backgrounds as the layout defines them.
		int msgbid_int = Integer.valueOf(msgbid[0]);
		switch (msgbid_int) {
			case 1: BgWButton.setBackgroundResource(R.drawable.bg_icon_w_click);
					BgBButton.setBackgroundResource(R.drawable.bg_icon_b);          break;
			case 2: BgWButton.setBackgroundResource(R.drawable.bg_icon_w);
			        BgBButton.setBackgroundResource(R.drawable.bg_icon_b_click);    break;
		 }		
	}
}
