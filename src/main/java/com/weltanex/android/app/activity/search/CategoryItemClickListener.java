/*
 * Handles a tap on a category row: it marks that row as selected, resets the symptom list's paging
 * state to the first page and reloads symptoms for the new selection.
 */
package com.weltanex.android.app.activity.search;

import android.view.View;
import android.widget.AdapterView;

final class CategoryItemClickListener implements AdapterView.OnItemClickListener {
	final SymptomListActivity activity;
	CategoryItemClickListener(SymptomListActivity listActivity) {
		this.activity = listActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The adapter highlights the stored position, so notifyDataSetChanged is needed to redraw
		// the rows.
		activity.bodyAdapter.selectedPosition = position;
		activity.bodyAdapter.notifyDataSetChanged();
		activity.currentPage = 0;
		activity.listState = 0;
		activity.symptomList.setLoadEnable(true);
		activity.loadSymptoms();
	}
}
