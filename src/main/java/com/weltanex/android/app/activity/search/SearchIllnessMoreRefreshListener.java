/*
 * Restarts the illness-more list from page 1 on pull-to-refresh. Without a network it just ends
 * the refresh; otherwise it resets state and page, fetches data and re-enables loading.
 */
package com.weltanex.android.app.activity.search;

import com.weltanex.android.app.widget.AutoListView;

final class SearchIllnessMoreRefreshListener implements AutoListView.OnRefreshListener {

    final SearchIllnessMoreActivity activity;

    SearchIllnessMoreRefreshListener(SearchIllnessMoreActivity searchIllnessMoreActivity) {
        activity = searchIllnessMoreActivity;
    }

    @Override
    public final void onRefresh() {
        if (!activity.checkNetwork(true)) {
            activity.mListView.onRefreshComplete();
        } else {
            // The footer is put back only if it is absent and more than one page exists, which
            // avoids a second copy.
            if (!activity.mListView.hasFooterView() && activity.totalPage > 1) {
                activity.mListView.addFooterView(activity.mListView.footerView);
            }
            activity.state = 0;
            activity.page = 1;
            activity.setMoreData();
            activity.mListView.setLoadEnable(true);
        }
    }

}
