/*
 * Finishes the delayed cache clear for SettingActivity: message 0 closes the progress dialog and
 * then shows the success toast, and any other message is ignored.
 */
package com.weltanex.android.app.activity.setting;

import android.os.Handler;
import android.os.Message;

final class SettingHandler extends Handler {
	private final SettingActivity activity;

	SettingHandler(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		super.handleMessage(paramMessage);
		switch (paramMessage.what) {
		case 0:
			this.activity.cancelProgress();
			this.activity.showClearCacheSuccess();
			return;
		default:
			return;
		}
	} // handleMessage
}
