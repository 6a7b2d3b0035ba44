/*
 * Dismiss listener that calls stopListening on ValidateSubmitActivity's mIat, so that field must
 * be set before the window can close.
 */
package com.weltanex.android.app.activity.quanzi;

import android.widget.PopupWindow;

/**
 * Stops recognition whenever the sound window closes.
 */
final class VoiceDismissListener implements PopupWindow.OnDismissListener {
	final ValidateSubmitActivity submitActivity;

	VoiceDismissListener(ValidateSubmitActivity validateSubmitActivity) {
		submitActivity = validateSubmitActivity;
	}

	@Override
	public final void onDismiss() {
		submitActivity.mIat.stopListening();
	}
}
