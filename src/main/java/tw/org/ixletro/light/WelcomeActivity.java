/*
 * Splash screen that loads the saved theme, then opens Main1Activity after two seconds. check_DB2
 * copies the first stored row's theme value into GlobalVariable and static_msgbid, or stores a
 * light default when no row exists. A delayed handler message then starts the main screen and
 * finishes the splash.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import tw.org.ixletro.light.util.DB2;
import tw.org.ixletro.light.util.GlobalVariable;

public class WelcomeActivity extends Activity {
	private DB2 DbHelper2;
	private Cursor Cursor2;	
	String[] msgvid = null;
	String[] msgbid = null;
	int mcount2;
	 /**
	  * Theme value shared across screens, written here at start and by SettingActivity. It is light
	  * (1) in a process that a screen restores without this splash.
	  */
	 public static int static_msgbid = 1;
     @Override
     public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
             setContentView(R.layout.welcome_layout);
             check_DB2();
             // The 2000 ms delay is counted on this thread's looper, where mHandler handles the
             // message.
             mHandler.sendEmptyMessageDelayed(GOTO_MAIN_ACTIVITY, 2000);
      }
     private static final int GOTO_MAIN_ACTIVITY = 0;
     private Handler mHandler = new Handler() {
      public void handleMessage(Message msg) {
              if (msg.what == GOTO_MAIN_ACTIVITY) {
                      Intent intent = new Intent();
                      intent.setClass(WelcomeActivity.this, Main1Activity.class);
                      WelcomeActivity.this.startActivity(intent);
          
                      System.gc();
                      // Finishing removes the splash from the back stack, so pressing back from
                      // Main1Activity does not return here.
                      WelcomeActivity.this.finish();
              }
           }
      };
      @Override
      protected void onDestroy() {
              // Back during the delay leaves the splash: the pending message must not open Main1Activity.
              mHandler.removeMessages(GOTO_MAIN_ACTIVITY);
              super.onDestroy();
      }
      private void check_DB2() {
  		DbHelper2 = new DB2(this);
          DbHelper2.open();
          Cursor2 = DbHelper2.getAll();
          mcount2 = Cursor2.getCount();
          msgvid = new String[mcount2];
          msgbid = new String[mcount2];
   		GlobalVariable  globalVariable = ((GlobalVariable) getApplicationContext());
          if (mcount2 != 0) {
    			Cursor2.moveToFirst();
   	    	 	for (int i=0; i<=mcount2 -1 ; i++) {
   	    	    	msgvid[i] = Cursor2.getString(1);
   	    	    	msgbid[i] = Cursor2.getString(2);
   	    	    	Cursor2.moveToNext();	    	 }
   	    	 	// Only the first row's value is used; it is kept as text in GlobalVariable and
   	    	 	// parsed to an int for static_msgbid.
   	    	 	globalVariable.setMsgbid(msgbid[0]);
   	    	 	static_msgbid = Integer.valueOf(msgbid[0]);
   	    	 	
 		     } else {
 		    	// On first run a default row is created, and the light theme is used.
 		    	DbHelper2.create(1,1);
   	    	 	globalVariable.setMsgbid("1");
   	    	 	static_msgbid = 1 ;
   		}
     	Cursor2.close();
  		DbHelper2.close();
 	}
}
