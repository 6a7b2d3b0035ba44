/*
 * Dispatches handler messages to a SyncWebData instance: message 1 fetches the inquiry list,
 * message 2 fetches the doctor inquiry list, and any other message is ignored.
 */
package com.weltanex.android.app.common;

import android.os.Handler;
import android.os.Message;

final class SyncWebDataHandler extends Handler {
	final SyncWebData syncWebData;

	SyncWebDataHandler(SyncWebData sync) {
		syncWebData = sync;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			syncWebData.getInquiryList();
			break;
		case 2:
			syncWebData.getDoctorInquiryList();
			break;

		default:
			break;
		}
	}
}
