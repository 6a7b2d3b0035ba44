/*
 * Opens the illness detail screen for a tapped row of the search screen's illness results, reading
 * the row's SearchModel from the illness adapter at the click position, with no header offset, and
 * passing its illness id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SearchModel;

final class SearchIllnessItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchIllnessItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchModel model = (SearchModel) activity.mIllnessAdapter.getItem(position);
        Intent intent = new Intent(activity, IllnessDetailActivity.class);
        intent.putExtra("id", model.illnessId);
        activity.startActivity(intent);
    }

}
