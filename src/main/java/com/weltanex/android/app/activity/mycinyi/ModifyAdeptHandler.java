/*
 * When message 0 arrives, this handler asks the input method service to show the soft keyboard for
 * the activity's mContent view, and it ignores any other message code.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.inputmethod.InputMethodManager;

final class ModifyAdeptHandler extends Handler {

	final ModifyAdeptActivity activity;

	ModifyAdeptHandler(ModifyAdeptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			InputMethodManager inputManager = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_IMPLICIT marks this as a request that the user did not make directly, rather
			// than a forced show.
			inputManager.showSoftInput(activity.mContent, InputMethodManager.SHOW_IMPLICIT);
			break;
		default:
			break;
		}
	}
}
