/*
 * After each edit, this watcher writes the number of characters still left to mBottomText,
 * measured against mContent; the other two callbacks do nothing.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyAdeptTextWatcher implements TextWatcher {

	final ModifyAdeptActivity activity;

	ModifyAdeptTextWatcher(ModifyAdeptActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable e) {
		// The counter is 500 minus the current length, so 120 characters shows 380. It goes
		// negative past 500, because nothing here stops input.
		int size = activity.mContent.length();
		activity.mBottomText.setText(""
				+ (500 - size));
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
