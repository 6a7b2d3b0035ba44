/*
 * Opens a detail screen for a tapped common search result, choosing by the activity's type: 0
 * opens the illness detail, any other value the drug detail.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SearchCommonItemClickListener implements AdapterView.OnItemClickListener {

    final SearchCommonActivity activity;

    SearchCommonItemClickListener(SearchCommonActivity searchCommonActivity) {
        this.activity = searchCommonActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id){
        if (activity.type == 0) {
            Intent intent = new Intent(activity,IllnessDetailActivity.class);
            // The row index is one less than the position, so position 3 reads list entry 2.
            intent.putExtra("id", activity.illnessList.get(position - 1).illnessId);//记录要打开的疾病id
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity,DrugDetailActivity.class);
            intent.putExtra("id", activity.medicationList.get(position - 1).medicationId);//记录要打开的药物id
            activity.startActivity(intent);
        }
    }

}
