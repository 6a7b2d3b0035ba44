/*
 * Load-more callback for the system list: it sets append mode, then fetches pageSys only when it
 * is above 1 and not past totalPageSys.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class SystemLoadListener implements AutoListView.OnLoadListener {

	final MessageActivity activity;

	SystemLoadListener(MessageActivity activity) {
	
		this.activity = activity;
	}

	@Override
	public final void onLoad() {
		activity.stateSys = 1;
		if (activity.pageSys <= activity.totalPageSys && activity.pageSys > 1)
			activity.setSystemData();
	}

}
