/*
 * Handles taps on the paged result list of the illness-more screen. Position 0 is ignored, a
 * position past the adapter's items asks for the next page, and any other row opens the drug or
 * illness detail screen depending on the activity's type.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SearchModel;

final class SearchIllnessMoreItemClickListener implements AdapterView.OnItemClickListener {

    final SearchIllnessMoreActivity activity;

    SearchIllnessMoreItemClickListener(SearchIllnessMoreActivity searchIllnessMoreActivity) {
        activity = searchIllnessMoreActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != 0) {  // it means not headerview
            // Example: with 20 items, position 21 is past the count and triggers loading instead
            // of opening a detail.
            if (position > activity.mAdapter.getCount()) {  // if there is load more view, place it in the end of the list
                activity.state = 1;
                // Fetches only pages after the first and up to totalPage, the same bound the load
                // listener uses.
                if (activity.page <= activity.totalPage && activity.page > 1) {
                    activity.setMoreData();
                }
            } else {
                // The header shifts rows by one, so position 1 reads adapter item 0.
                SearchModel model = (SearchModel) activity.mAdapter.getItem(position - 1);
                if (activity.type == 1) {
                    Intent intent = new Intent(activity, DrugDetailActivity.class);
                    intent.putExtra("id", model.medicationId);
                    activity.startActivity(intent);
                } else {  // illness details
                    Intent intent = new Intent(activity,IllnessDetailActivity.class);
                    intent.putExtra("id", model.illnessId);
                    activity.startActivity(intent);
                }
            }
        }
    }

}
