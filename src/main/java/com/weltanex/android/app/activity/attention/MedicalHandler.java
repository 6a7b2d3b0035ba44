/*
 * Drives MedicalActivity's list from its message queue. Code 1 loads, code 2 ends the refresh
 * layout's loading, and code 3 restarts the list from page 0.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Handler;
import android.os.Message;

final class MedicalHandler extends Handler
{

	final MedicalActivity activity;

	MedicalHandler(MedicalActivity medicalactivity) {
		activity = medicalactivity;
	}

	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1:
			activity.requestMedicals();
			break;
		case 2:
			// arg1 0 passes 0 to finishLoading; any other value passes 1.
			if(msg.arg1 == 0) 	activity.refreshLayout.finishLoading(0);
			else activity.refreshLayout.finishLoading(1);
			break;
		case 3:
			// Pending code-3 messages are dropped, and the page is reset before requestMedicals
			// runs so it sees page 0.
			activity.mHandler.removeMessages(3);
			activity.currentPage = 0;
			activity.requestMedicals();
			break;
		default:
			break;
		}
	}
}
