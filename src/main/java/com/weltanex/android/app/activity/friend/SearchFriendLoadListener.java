/*
 * When the list reaches its end, flags a load-more and fetches the next page only if page is
 * between 2 and totalPage.
 */
package com.weltanex.android.app.activity.friend;

import com.weltanex.android.app.widget.AutoListView;

final class SearchFriendLoadListener implements AutoListView.OnLoadListener {
	final SearchFriendActivity activity;

	SearchFriendLoadListener(SearchFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.status = 1;
		if (activity.page <= activity.totalPage && activity.page > 1) {
			activity.getSearchData();
		}
	}
}
