/*
 * Opens the add-friend detail screen for a tapped friend request, passing the sender's phone,
 * nickname and type 1.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.NewFriendMsg;

final class NewFriendMsgItemClickListener implements AdapterView.OnItemClickListener {
	final NewFriendMsgListActivity activity;

	NewFriendMsgItemClickListener(NewFriendMsgListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter index is one less than the list position, so position 1 reads the first
		// message.
		NewFriendMsg newFriendmsg = (NewFriendMsg) activity.friendMsgListAdapter
				.getItem(position - 1);
		Intent intent = new Intent(activity,
				AddFriendDetailActivity.class);
		intent.putExtra("phone", newFriendmsg.phoneNum);
		intent.putExtra("contactsname", newFriendmsg.nickName);
		intent.putExtra("type", 1);
		activity.startActivity(intent);
	}
}
