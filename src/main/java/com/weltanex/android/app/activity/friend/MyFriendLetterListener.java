/*
 * Links the alphabetic quick-index bar to the friend list screen, holding only that activity.
 */
package com.weltanex.android.app.activity.friend;

import com.weltanex.android.app.widget.QuickAlphabeticBar;

final class MyFriendLetterListener implements QuickAlphabeticBar.TouchActionListener {
	final MyFriendActivity activity;

	MyFriendLetterListener(MyFriendActivity activity) {
		this.activity = activity;
	}
}
