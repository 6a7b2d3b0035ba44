/*
 * Reacts to the auto list reaching its end by flagging a load-more (state 1) and fetching
 * inquiries only while page is between 2 and totalPage.
 */
package com.weltanex.android.app.activity.friend;

import com.weltanex.android.app.widget.AutoListView;

final class FriendDetailLoadListener implements AutoListView.OnLoadListener {
	final FriendDetailActivity activity;

	FriendDetailLoadListener(FriendDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.state = 1;
		if (activity.page <= activity.totalPage && activity.page > 1) {
			activity.getInquiryData();
		}
	}
}
