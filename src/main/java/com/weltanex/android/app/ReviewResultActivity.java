/*
 * Shows a review outcome chosen by the "review" intent extra. With "1" it shows a role-changed
 * view whose OK button and touches go to listeners, and Back or Escape are swallowed; any other
 * value, or none, shows a review-failed view with a phone link and a finish button, and Back works
 * as usual. Either way it then logs out of MtcApi or sends the local user_forbid broadcast,
 * depending on CallActivity.mCallId.
 */
package com.weltanex.android.app;

import android.annotation.SuppressLint;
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

public class ReviewResultActivity extends BaseActivity {
	private static final String TAG = "ReviewResultActivity";
	private static final long serialVersionUID = 1L;
	/**
	 * Stays null when the extra is absent, which is handled like any value other than "1".
	 */
	String reviewFlag = null;

	/**
	 * Sends a global broadcast, not a local one, with the requestLogout action.
	 */
	final void requestLogout() {	
		Intent intent1 = new Intent();
		intent1.setAction("com.weltanex.android.service.requestLogout");
		sendBroadcast(intent1);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				|| event.getKeyCode() == KeyEvent.KEYCODE_ESCAPE) {
			// Returning true consumes the key, so the role-changed view can't be backed out of.
			if (reviewFlag != null && reviewFlag.equals("1"))
				return true;
			else
				return super.dispatchKeyEvent(event);
		} else {
			return super.dispatchKeyEvent(event);
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		reviewFlag = getIntent().getStringExtra("review");
		if (reviewFlag != null && reviewFlag.equals("1")) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.role_changed_popuwindow, null);
			view.setOnTouchListener(new ReviewTouchListener(this));
			view.findViewById(R.id.ok).setOnClickListener(
					new ReviewResultClickListener(this));
			setContentView(view);
		} else {
			LayoutInflater inflater = (LayoutInflater) getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.review_fial_view, null);
			TextView phoneTV = (TextView) view.findViewById(R.id.phone);
			View okBT = view.findViewById(R.id.ok);
			
			phoneTV.setOnClickListener(new ReviewFailPhoneListener(
					this,phoneTV));
			okBT.setOnClickListener(new ReviewFinishClickListener(this));
			setContentView(view);
		}
		// Same choice as RemoteLoginActivity: -1 logs out here, anything else sends the
		// synchronous local broadcast.
		if (CallActivity.mCallId== - 1) {
			MtcApi.logout() ;
		} else {
			Intent intent = new Intent();
			intent.setAction("com.weltanex.android.app.user_forbid");
			LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
		}
	}
}
