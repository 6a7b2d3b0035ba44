/*
 * Drives CinyiInwuiryActivity's room list from its message queue. Code 1 requests rooms, and code
 * 2 ends the refresh layout's loading. Code 3 restarts the list from page 0.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Handler;
import android.os.Message;

final class CinyiInquiryHandler extends Handler
{

	final CinyiInwuiryActivity activity;

	CinyiInquiryHandler(CinyiInwuiryActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch(message.what) {
		case 1:
			activity.requestRooms();
			break;

		case 2:
			// arg1 0 passes 0 to finishLoading; any other value passes 1.
			if(message.arg1 == 0)
				activity.refreshLayout.finishLoading(0);
			else
				activity.refreshLayout.finishLoading(1);
			break;

		case 3:
			// Other queued code-3 messages are dropped first. currentPage is then reset before
			// requestRooms runs, so that call sees page 0.
			activity.mHandler.removeMessages(3);
			activity.currentPage = 0;
			activity.requestRooms();
			break;
		}
	}
}
