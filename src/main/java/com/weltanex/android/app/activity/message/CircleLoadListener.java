/*
 * Load-more callback for the circle list: it switches the activity to append mode, then fetches
 * pageCircle only when it is above 1 and not past totalPageCircle.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class CircleLoadListener implements AutoListView.OnLoadListener {
	final MessageActivity activity;

	CircleLoadListener(MessageActivity activity) {

		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.stateCircle = 1;
		if (activity.pageCircle <= activity.totalPageCircle
				&& activity.pageCircle > 1)
			activity.setCircleData();
	}

}
