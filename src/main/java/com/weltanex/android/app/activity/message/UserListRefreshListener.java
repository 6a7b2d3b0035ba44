/*
 * Pull-to-refresh handler for the left-hand user list: when the network is up, it restarts that
 * list from page 1 and re-enables load-more.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class UserListRefreshListener implements AutoListView.OnRefreshListener {
    final MessageActivity activity;

    UserListRefreshListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        // With no network the refresh is ended at once and no request is sent.
        if(!this.activity.checkNetwork(true)) {
            this.activity.mLeftListView.onRefreshComplete();
            return;
        }

        // The footer is added only if missing and more than one page exists, e.g. totalPageUser 3
        // adds it, 1 does not.
        if((!this.activity.mLeftListView.hasFooterView()) && (this.activity.totalPageUser > 1)) {
            this.activity.mLeftListView.addFooterView(this.activity.mLeftListView.footerView);
        }

        this.activity.statesUser = 0;
        this.activity.pageUser = 1;
        this.activity.setUserData();
        this.activity.mLeftListView.setLoadEnable(true);
    }
}
