/*
 * For any message, this handler drops all pending messages with code 100 and then reloads the
 * status data, so several queued refresh requests collapse into a single reload.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.os.Handler;
import android.os.Message;

final class MyCinyiHandler extends Handler {

	final MyCinyiActivity activity;

	MyCinyiHandler(MyCinyiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		removeMessages(100);
		activity.getMyStatusData();
	}

}
