/*
 * Pull-to-refresh handler for the circle list. Without network it only ends the refresh animation;
 * otherwise it restores the load-more footer when more than one page exists, resets to page 1 in
 * refresh mode, requests data and re-enables loading.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class CircleRefreshListener implements AutoListView.OnRefreshListener {

	final MessageActivity activity;

	CircleRefreshListener(MessageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onRefresh() {
		if (!activity.checkNetwork(true)) {
			activity.mMiddleListView.onRefreshComplete();
			return;
		}
		if (!activity.mMiddleListView.hasFooterView()
				&& activity.totalPageCircle > 1) {
			activity.mMiddleListView
					.addFooterView(activity.mMiddleListView.footerView);
		}
		activity.stateCircle = 0;
		activity.pageCircle = 1;
		activity.setCircleData();
		activity.mMiddleListView.setLoadEnable(true);
	}

}
