/*
 * Reruns a search from a tapped history entry by putting its text into the search field and
 * requesting results.
 */
package com.weltanex.android.app.activity.search;

import android.view.View;
import android.widget.AdapterView;

final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchHistoryItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.mContent.setText(activity.mHistoryList.get(position));
        activity.getSearchdata();
        // The text is added to history again, as a typed search does.
        activity.historydb.addHistory(activity.mContent.getText().toString());
        activity.mContent.setSelection(activity.mContent.length());
    }

}
