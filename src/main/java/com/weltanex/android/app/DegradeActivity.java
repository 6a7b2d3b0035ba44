/*
 * Shows a title-less full-screen notice with a fixed cancel-auth message and an OK button handled
 * by DegradeClickListener. When the launching intent's "result" extra is "1", back and escape are
 * swallowed, so the button is the only way out; each creation also blanks the user's
 * "degrade_notice" preference.
 */
package com.weltanex.android.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

/**
 * 
 * @Description 认证
 */

public class DegradeActivity extends BaseActivity {
	private final static String TAG = "DegradeActivity";
	String authResult = null;
	private static final long serialVersionUID = 1L;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {// 如果认证结果为"1"，不响应back和esc按键
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) && authResult != null && authResult.equals("1")){  
	           return true;  
	       }		
		 return super.dispatchKeyEvent(event);  
	}
	
	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, which follows later in this method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// A missing extra leaves this null, so back and escape keep working.
		authResult = intent.getStringExtra("result");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conView = inflater.inflate(R.layout.degrade_popuwindow, null);
		TextView conTextView = (TextView) conView.findViewById(R.id.content);
		conTextView.setText(R.string.cancel_auth);
		View btnOk = conView.findViewById(R.id.ok);
		btnOk.setOnClickListener(new DegradeClickListener(this));
		setContentView(conView);
		// Writes an empty value into the per-user preferences file named by getUserPrefsName.
		SharePreferencesUtil.putStringPref(this, SharePreferencesUtil.getUserPrefsName(this), "degrade_notice",
				"");    
}    
}
