/*
 * Routes handler messages for an exchange fragment: message 19 calls the fragment's finishRefresh
 * and is reported handled, while any other what returns false so the Handler falls back to its own
 * handleMessage.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Handler;
import android.os.Message;

final class ExchangeBaseFragmentCallback implements Handler.Callback {

	final ExchangeBaseFragment fragment;

	ExchangeBaseFragmentCallback(ExchangeBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 19: // delayed end of a pull-to-refresh
			fragment.finishRefresh();
			break;
		default:
			return false;

		}
		return true;
	}
}
