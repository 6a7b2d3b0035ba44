/*
 * Handles taps in the search results. A position past the adapter count requests the next page,
 * and any other position opens the friend detail screen by uid.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.FriendSearch;

final class SearchFriendItemClickListener implements AdapterView.OnItemClickListener {
	final SearchFriendActivity activity;

	SearchFriendItemClickListener(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position > activity.mAdapter.getCount()) {
			activity.status = 1;
			// status 1 marks a load-more. No request is made on page 1 or once page exceeds
			// totalPage, while page 2 of 3, for example, does fetch.
			if (activity.page <= activity.totalPage && activity.page > 1) {
				activity.getSearchData();
			}
		} else {
			FriendSearch friend = (FriendSearch) activity.mAdapter.getItem(position);
    		Intent intent = new Intent(activity, FriendDetailActivity.class);
    		intent.putExtra("uid", friend.friendUid);
    		activity.startActivity(intent);
		}
	}
}
