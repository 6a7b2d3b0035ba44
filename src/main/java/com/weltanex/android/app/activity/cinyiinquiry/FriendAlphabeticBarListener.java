/*
 * Links SelectFriendActivity to QuickAlphabeticBar touch events and only keeps a reference to the
 * activity.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import com.weltanex.android.app.widget.QuickAlphabeticBar;

final class FriendAlphabeticBarListener implements QuickAlphabeticBar.TouchActionListener
{
	final SelectFriendActivity selectFriendActivity;

	FriendAlphabeticBarListener(SelectFriendActivity activity)
	{
		selectFriendActivity = activity;
	}
}
