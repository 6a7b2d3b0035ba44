/*
 * Opens SymptomDetailActivity for a tapped symptom row, passing that symptom's id as the "id"
 * extra.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class SymptomItemClickListener implements AdapterView.OnItemClickListener {
	final SymptomListActivity activity;
	SymptomItemClickListener(SymptomListActivity listActivity) {
		this.activity = listActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// the list has a header row, so item positions are shifted by one
		if (position > 0 && position - 1 < activity.symptoms.size()) {
			Intent intent = new Intent(activity, SymptomDetailActivity.class);
			intent.putExtra("id", activity.symptoms.get(position - 1).symptomId);
			activity.startActivity(intent);
		}
	}
}
