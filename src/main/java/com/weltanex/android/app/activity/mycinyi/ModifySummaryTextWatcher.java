/*
 * Each time the summary text changes, this watcher refreshes a remaining-character count in
 * mBottomText; the before-change and on-change callbacks are left empty.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifySummaryTextWatcher implements TextWatcher {

	final ModifySummaryActivity activity;

	ModifySummaryTextWatcher(ModifySummaryActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable e) {
		// The count is 2000 minus the length of mContent, so 1500 characters shows 500. The value
		// can drop below zero, since input is not capped here.
		int size = activity.mContent.length();
		activity.mBottomText.setText(""
				+ (2000 - size));
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
}
