/*
 * Ties the alphabetic quick-index bar to the add-by-contacts screen; it keeps only the activity
 * reference and overrides nothing.
 */
package com.weltanex.android.app.activity.friend;

import com.weltanex.android.app.widget.QuickAlphabeticBar;

final class AddFriendByContactsLetterListener implements
		QuickAlphabeticBar.TouchActionListener {
	final AddFriendByContactsActivity activity;

	AddFriendByContactsLetterListener(AddFriendByContactsActivity activity) {
		this.activity = activity;
	}
}
