/*
 * Pull-to-refresh handler for the right-hand system list: when the network is up, it restarts that
 * list from page 1 and re-enables load-more.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class SystemListRefreshListener implements AutoListView.OnRefreshListener {
    final MessageActivity activity;

    SystemListRefreshListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // With no network the refresh is ended at once and no request is sent.
        if(!this.activity.checkNetwork(true)) {
            this.activity.mRightListView.onRefreshComplete();
            return;
        }

        // The footer is added only if missing and more than one page exists, e.g. totalPageSys 3
        // adds it, 1 does not.
        if((!this.activity.mRightListView.hasFooterView()) && (this.activity.totalPageSys > 1)) {
            this.activity.mRightListView.addFooterView(this.activity.mRightListView.footerView);
        }

        this.activity.stateSys = 0;
        this.activity.pageSys = 1;
        this.activity.setSystemData();
        this.activity.mRightListView.setLoadEnable(true);
    }
}
