/*
 * Handler callback for MobileService: message code 302 triggers MyApplication.autoLogin and
 * returns true, and any other code returns false so the Handler's own handleMessage still runs.
 */
package com.weltanex.android.app.im.service;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.MyApplication;

/**
 * The Class MobileServiceCallback.
 */
final class MobileServiceCallback implements Handler.Callback {
	final MobileService service;

	MobileServiceCallback(MobileService mobileservice) {
		service = mobileservice;
	}

	@Override
	public final boolean handleMessage(Message message) {
		boolean flag = true;

		switch (message.what) {

		case 302:
			MyApplication.autoLogin();
			break;
		default:
			flag = false;
		}

		return flag;
	}
}
