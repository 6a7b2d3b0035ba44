package com.weltanex.android.app.activity.search;

import com.weltanex.android.app.widget.AutoListView;

/**
 * Pull-to-refresh of the inquiry results: without network it only closes the indicator, otherwise
 * it reloads from the first page.
 */
final class SearchRefreshListener implements AutoListView.OnRefreshListener {

    final SearchInquiryMoreActivity activity;

    SearchRefreshListener(SearchInquiryMoreActivity searchInquiryMoreActivity) {
        activity = searchInquiryMoreActivity;
    }

    @Override
    public final void onRefresh() {
        if (!activity.checkNetwork(true)) {
            activity.mListView.onRefreshComplete();
        } else {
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
