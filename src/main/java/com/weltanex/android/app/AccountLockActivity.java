/*
 * Shows a title-less notice with the text from the "reason" intent extra and swallows the back and
 * escape keys so that keys can't dismiss it. Its two buttons get listeners, one given the phone
 * text view. After the layout is set, onCreate checks CallActivity.mCallId: during a call it sends
 * the user_forbid local broadcast, otherwise it calls MtcApi.logout() directly.
 */
package com.weltanex.android.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.activity.video.CallActivity;
import com.weltanex.android.app.base.BaseActivity;

public class AccountLockActivity extends BaseActivity{

	private static final long serialVersionUID = 1L;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
    	// Returning true consumes back and escape; every other key falls through to the default
    	// dispatch.
    	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE){
    		return true;
    	}
    	return super.dispatchKeyEvent(event);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must come before setContentView below, because Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();  
		String reason = intent.getStringExtra("reason");  
		LayoutInflater layoutInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(R.layout.account_lock_popuwindow, null);
		((TextView)rootView.findViewById(R.id.reason)).setText(reason==null?"":reason);
		TextView remoteLoginPhone = (TextView)rootView.findViewById(R.id.remote_login_phoneTV);
		TextView remoteLoginOk = (TextView)rootView.findViewById(R.id.remote_login_okTV);
		remoteLoginPhone.setOnClickListener(new RemoteLoginPhoneClickListener(this, remoteLoginPhone));
		remoteLoginOk.setOnClickListener(new LogoutClickListener(this));
		setContentView(rootView);
		// -1 means no call is in progress
		if (CallActivity.mCallId != -1) {
			Intent intent2 = new Intent();
			intent2.setAction("com.weltanex.android.app.user_forbid");
			// sendBroadcastSync runs all registered receivers before it returns, so they handle
			// the forbid action before onCreate finishes.
			LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent2);
		} else {
			MtcApi.logout();
		}
	}
}
