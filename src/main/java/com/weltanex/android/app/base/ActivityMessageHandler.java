package com.weltanex.android.app.base;

import android.os.Handler;
import android.os.Message;

/**
 * BaseActivity's handler: MSG_CLOSE_PROGRESS closes the progress dialog, MSG_SHOW_TOAST shows
 * msg.obj as a toast.
 */
final class ActivityMessageHandler extends Handler {
	final BaseActivity activity;

	ActivityMessageHandler(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case BaseActivity.MSG_CLOSE_PROGRESS:
			activity.cancelProgress();
			break;
		case BaseActivity.MSG_SHOW_TOAST:
			activity.showToast((String) msg.obj);
			break;
		default:
			break;
		}
	}
}
