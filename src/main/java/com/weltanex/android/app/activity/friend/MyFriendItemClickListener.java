/*
 * Opens the friend detail screen for a tapped row in the friend list, passing the friend's uid.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.MyFriend;

final class MyFriendItemClickListener implements AdapterView.OnItemClickListener {
	final MyFriendActivity activity;

	MyFriendItemClickListener(MyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Position 0 is ignored, and later positions shift down by one to index the adapter, so
		// position 3 reads adapter item 2.
		if(position>0){
    		int pos = position - 1;
    		MyFriend friend = (MyFriend) activity.mHotNewsAdapter.getItem(pos);
    		Intent intent = new Intent(activity, FriendDetailActivity.class);
    		intent.putExtra("uid", friend.friendUid);
    		activity.startActivity(intent);
    	}
	}
}
