/*
 * Opens another drug detail screen from a drug detail screen, stacking a new screen: the tapped
 * row's medication id, read from the drug adapter's list at the click position, becomes its id
 * extra.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class DrugDetailDrugClickListener implements AdapterView.OnItemClickListener {

    final DrugDetailActivity activity;

    DrugDetailDrugClickListener(DrugDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DrugDetailActivity.class);
        intent.putExtra("id", activity.drugAdapter.medications.get(position).medicationId);
        activity.startActivity(intent);
    }

}
