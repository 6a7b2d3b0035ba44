/*
 * Shows a notice with a phone link and an OK button bound to a logout listener, and keeps Back and
 * Escape from closing it. On creation it either logs out of MtcApi or, when CallActivity.mCallId
 * is not -1, sends the local user_forbid broadcast.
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

public class RemoteLoginActivity extends BaseActivity
{
	private static final long serialVersionUID = 1L;
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Back and Escape are consumed by returning true without calling super; every other key
		// passes on.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE)
		{
		}
		else
		{
			return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, since a window feature can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(
				R.layout.remote_login_popuwindow, null);
		TextView phoneTV = (TextView) view.findViewById(R.id.remote_login_phoneTV);
		TextView okTV = (TextView) view.findViewById(R.id.remote_login_okTV);
		
		phoneTV.setOnClickListener(new RemoteLoginPhoneClickListener(
				this,phoneTV));
		okTV.setOnClickListener(new RemoteLogoutClickListener(this));
		setContentView(view);
		
		if (CallActivity.mCallId== - 1) {
			MtcApi.logout();
		} else {
			Intent intent = new Intent();
			intent.setAction("com.weltanex.android.app.user_forbid");
			// sendBroadcastSync runs the local receivers before onCreate goes on.
			LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
		}
	}
	
	
}
