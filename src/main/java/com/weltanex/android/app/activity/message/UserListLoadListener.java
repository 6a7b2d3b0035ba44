/*
 * Load-more handler for the user list: it sets statesUser to 1 and fetches pageUser only when that
 * page lies between 2 and totalPageUser.
 */
package com.weltanex.android.app.activity.message;

import com.weltanex.android.app.widget.AutoListView;

final class UserListLoadListener implements AutoListView.OnLoadListener {
    final MessageActivity activity;

    UserListLoadListener(MessageActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onLoad() {
        this.activity.statesUser = 1;
        // Page 1 is left to refresh, so e.g. pageUser 1 sends nothing.
        if((this.activity.pageUser <= this.activity.totalPageUser) && (this.activity.pageUser > 1)) {
            this.activity.setUserData();
        }
    }
}
