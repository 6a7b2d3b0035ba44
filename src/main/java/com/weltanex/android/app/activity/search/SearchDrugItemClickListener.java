/*
 * Opens the drug detail screen for a tapped row of the search screen's drug results, reading that
 * row's SearchModel from the drug adapter at the click position and passing its medication id.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SearchModel;

final class SearchDrugItemClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchDrugItemClickListener(SearchActivity searchActivity) {
        activity = searchActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SearchModel model = (SearchModel) activity.mDrugAdapter.getItem(position);
        Intent intent = new Intent(activity, DrugDetailActivity.class);
        intent.putExtra("id", model.medicationId);
        activity.startActivity(intent);
    }

}
