/*
 * Handles a friend row's checkbox for FriendSelectAdapter. It keeps the adapter's checkedMap of
 * selected friendUids in line with the box and reports each selection (1) or deselection (0) to
 * the adapter's netHandler.
 */
package com.weltanex.android.app.adapter;

import android.widget.CompoundButton;

import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.util.Logger;

final class FriendCheckListener implements CompoundButton.OnCheckedChangeListener {
	final FriendSelectAdapter adapter;
	final FriendSelectAdapter.FriendViewHolder holder;
	final MyFriend friend;

	FriendCheckListener(FriendSelectAdapter adapter2, FriendSelectAdapter.FriendViewHolder holder2, MyFriend friend2) {
		adapter = adapter2;
		holder = holder2;
		friend = friend2;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		if (isChecked) {
			// Selection limit reached: undo the check
			if (adapter.checkedMap.size() >= adapter.maxSelectable) {
				// Example: with maxSelectable 3 and three uids already in the map, a fourth check
				// is reverted and nothing is reported or stored.
				holder.checkBox.setChecked(false);
				return;
			}
			adapter.netHandler.onFriendSelected(friend, 1);
			// Map size is the selection count tested against maxSelectable above.
			adapter.checkedMap.put(friend.friendUid, isChecked);
			Logger.logDebug("haha", "state.size()----"
					+ adapter.checkedMap.size());
		} else {
			adapter.netHandler.onFriendSelected(friend, 0);
			adapter.checkedMap.remove(friend.friendUid);
			Logger.logDebug("haha", "remove\uff0d\uff0dstate.size()----"
					+ adapter.checkedMap.size());
		}
	}
}
