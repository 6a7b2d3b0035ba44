/*
 * Opens the drug detail screen for a tapped row of the common drug list, passing the medication id
 * of the drug at that position in the activity's drugs list, with no header offset.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CommonDrugItemClickListener implements AdapterView.OnItemClickListener {

    final CommonDrugActivity activity;

    CommonDrugItemClickListener(CommonDrugActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, DrugDetailActivity.class);
        intent.putExtra("id", activity.drugs.get(position).medicationID);
        activity.startActivity(intent);
    }

}
