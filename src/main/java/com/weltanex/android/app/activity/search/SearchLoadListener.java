package com.weltanex.android.app.activity.search;

import com.weltanex.android.app.widget.AutoListView;

/**
 * Load-more of the inquiry results: sets state 1, then loads only when page lies between 2 and
 * totalPage.
 */
final class SearchLoadListener implements AutoListView.OnLoadListener {

    final SearchInquiryMoreActivity activity;

    SearchLoadListener(SearchInquiryMoreActivity searchInquiryMoreActivity) {
        activity = searchInquiryMoreActivity;
    }

    @Override
    public final void onLoad() {
        activity.state = 1;
        if (activity.page <= activity.totalPage && activity.page > 1) {
            activity.setMoreData();
        }
    }

}
