/*
 * Message 0 makes this handler request the soft keyboard for the summary activity's mContent view;
 * every other message code is ignored.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class ModifySummaryHandler extends Handler {

	final ModifySummaryActivity activity;

	ModifySummaryHandler(ModifySummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The request goes through InputMethodManager with SHOW_IMPLICIT, meaning the user did
			// not ask for the keyboard explicitly.
			inputManager.showSoftInput(activity.mContent, InputMethodManager.SHOW_IMPLICIT);
			break;
		default:
			break;
		}
	}
}
