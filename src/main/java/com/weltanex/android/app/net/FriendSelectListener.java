package com.weltanex.android.app.net;

import com.weltanex.android.app.model.MyFriend;

/**
 * Told when a friend is checked (1) or unchecked (0) in a friend list.
 */
public interface FriendSelectListener {
	void onFriendSelected(MyFriend friend, int checked);
}
