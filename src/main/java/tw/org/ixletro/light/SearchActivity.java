/*
 * Search screen that starts SearchListActivity with a search field and a word. The two text boxes
 * search by subject and by speaker. The eight preset word buttons each take their shown text as a
 * subject search through keytext. Search launches leave this screen open underneath, while the
 * main-tab handlers finish it.
 */
package tw.org.ixletro.light;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import tw.org.ixletro.light.util.GlobalVariable;

public class SearchActivity extends Activity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.search_layout);
         // Replaces the layout with the themed one: 1 is light, 2 is dark, and any other value
         // keeps the default set just above.
         UserSetting();
    }
	private void UserSetting() { 
		GlobalVariable globalVariable = ((GlobalVariable) getApplicationContext());
		int msgbid = Integer.valueOf(globalVariable.getMsgbid());
		switch (msgbid) {
			case 1 : setContentView(R.layout.search_layout); break;
			case 2 : setContentView(R.layout.zblack_search_layout); break;
		}
	}
	
	/**
	 * Each to_Main handler opens a tab screen with a fade and finishes this one.
	 */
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
	
	/**
	 * The typed text is sent as is, even when empty. "subject" becomes the query parameter name in
	 * SearchListActivity, which encodes the word.
	 */
	public void to_SearchList1(View v) {
		EditText keyword = findViewById(R.id.editText);
		String sword = keyword.getText().toString();
		Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
		Bundle data = new Bundle();
		data.putString("skind", "subject");
		data.putString("sword", sword);
		intent.putExtras(data);
		startActivity(intent);
		// This screen is not finished, so going back from the results returns here.
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	/**
	 * Works like to_SearchList1 but reads the second box and searches the speaker field.
	 */
	public void to_SearchList2(View v) {
		EditText keyword = findViewById(R.id.editText2);
		String sword = keyword.getText().toString();
		Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
		Bundle data = new Bundle();
		data.putString("skind", "speaker");
		data.putString("sword", sword);
		intent.putExtras(data);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * Shared path for the preset words; it always runs a subject search.
	 */
	private void keytext(String sword) {
		Intent intent = new Intent(SearchActivity.this, SearchListActivity.class);
		Bundle data = new Bundle();
		data.putString("skind", "subject");
		data.putString("sword", sword);
		intent.putExtras(data);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
	}
	
	/**
	 * The word searched is whatever text keytext1 shows in the current layout.
	 */
	public void to_KeyText1(View v) {
		TextView keytext = findViewById(R.id.keytext1);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText2(View v) {
		TextView keytext = findViewById(R.id.keytext2);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText3(View v) {
		TextView keytext = findViewById(R.id.keytext3);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText4(View v) {
		TextView keytext = findViewById(R.id.keytext4);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText5(View v) {
		TextView keytext = findViewById(R.id.keytext5);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText6(View v) {
		TextView keytext = findViewById(R.id.keytext6);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText7(View v) {
		TextView keytext = findViewById(R.id.keytext7);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
	public void to_KeyText8(View v) {
		TextView keytext = findViewById(R.id.keytext8);
		String sword = keytext.getText().toString();
		keytext(sword);
	}
	
}
