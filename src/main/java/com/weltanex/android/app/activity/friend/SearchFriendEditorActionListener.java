/*
 * Starts a new keyword search when the keyboard search key is pressed, restarting at page 1. Blank
 * text, and text that fails StringUtil.isBlankOrMatches, each show a toast instead of searching.
 */
package com.weltanex.android.app.activity.friend;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.StringUtil;

final class SearchFriendEditorActionListener implements
		TextView.OnEditorActionListener {
	final SearchFriendActivity activity;

	SearchFriendEditorActionListener(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			if (StringUtil.isBlank(activity.mContent.getText().toString())) {
				activity.showToast(R.string.search_null, 0);
			} else {
				// A false result shows the emoji error, so only text accepted by this check is
				// sent.
				final boolean containsEmojiChar = StringUtil.isBlankOrMatches(activity.mContent
						.getText().toString());
				if (containsEmojiChar) {
					activity.page = 1;
					activity.getSearchData();
				} else {
					activity.showToast(R.string.emoji_error, 0);
				}
			}
			return true;
		}
		return false;
	}
}
