/*
 * Deletes one search history entry: the string at that position is removed from the history store,
 * then history is queried again so the shown list drops it.
 */
package com.weltanex.android.app.activity.search;

import com.weltanex.android.app.adapter.SearchHistoryAdapter;

final class SearchHistoryDeleteListener implements SearchHistoryAdapter.OnItemDeleteListener {

    final SearchActivity activity;

    SearchHistoryDeleteListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemDelete(int position) {
        activity.historydb.removeHistory(activity.mHistoryList.get(position));
        activity.queryHistorydb();
    }

}
