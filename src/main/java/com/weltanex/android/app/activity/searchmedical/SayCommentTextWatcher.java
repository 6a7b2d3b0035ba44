/*
 * Updates SayCommentActivity's bottom label after every edit with the count of characters left out
 * of 200. The before and during callbacks are empty.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.text.Editable;
import android.text.TextWatcher;

final class SayCommentTextWatcher implements TextWatcher {
	private final SayCommentActivity activity;

	SayCommentTextWatcher(SayCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// Reads mEditText's current length; for example, 35 characters leave "165" on the label.
		int i = this.activity.mEditText.length();
		// remaining characters out of 200
		this.activity.mBottomText.setText((200 - i) + "");
	} // afterTextChanged

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	} // beforeTextChanged

	@Override
	public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
