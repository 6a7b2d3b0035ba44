/*
 * Turns a tap in the related-illness grid into a start of IllnessDetailActivity from the holding
 * SymptomDetailActivity.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the illness detail screen for the tapped cell of the related-illness grid.
 */
final class SymptomIllnessClickListener implements AdapterView.OnItemClickListener {

    final SymptomDetailActivity activity;

    SymptomIllnessClickListener(SymptomDetailActivity originatingClass) {
        activity = originatingClass;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, IllnessDetailActivity.class);
        // position indexes illnessAdapter.illnesses directly, so the grid must show that list in
        // order; the illnessId goes under the "id" extra key.
        intent.putExtra("id", activity.illnessAdapter.illnesses.get(position).illnessId);
        activity.startActivity(intent);
    }

}
