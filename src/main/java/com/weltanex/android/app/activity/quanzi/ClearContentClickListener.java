/*
 * Click listener that empties ValidateSubmitActivity's mContentEd, so that field must be set
 * before the first click.
 */
package com.weltanex.android.app.activity.quanzi;

import android.view.View;

/**
 * Clears the text typed or recognised so far.
 */
final class ClearContentClickListener implements View.OnClickListener {
	final ValidateSubmitActivity submitActivity;

	ClearContentClickListener(ValidateSubmitActivity validateSubmitActivity) {
		submitActivity = validateSubmitActivity;
	}

	@Override
	public final void onClick(View v) {
		submitActivity.mContentEd.setText("");
	}
}
