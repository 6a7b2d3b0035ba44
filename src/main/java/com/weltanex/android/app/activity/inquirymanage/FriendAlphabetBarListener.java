/*
 * Keeps a reference to SelectFriendActivity for handling QuickAlphabeticBar touch actions.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class FriendAlphabetBarListener implements com.weltanex.android.app.widget.QuickAlphabeticBar.TouchActionListener
{

	FriendAlphabetBarListener(SelectFriendActivity selectfriendactivity)
	{
		this.activity = selectfriendactivity;
	}

	final SelectFriendActivity activity;
}
