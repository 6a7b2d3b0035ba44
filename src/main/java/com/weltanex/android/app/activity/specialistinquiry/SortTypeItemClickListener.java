/*
 * Handles a pick in the sort popup of SpecialistListActivity. It always closes the popup and
 * reloads the list only when the chosen label differs from the current one.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class SortTypeItemClickListener implements OnItemClickListener {
	
	final SpecialistListActivity activity;
	
	SortTypeItemClickListener(SpecialistListActivity listActivity)
	{
		this.activity=listActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		activity.mEvaWindow.dismiss();
        // Choosing the label already shown skips a needless request. A different label becomes the
        // text that refresh looks up in sortType.
        if (!activity.mEvaText.getText().toString().equals(activity.sortType.get(position))) {
        	activity.mEvaText.setText(activity.sortType.get(position));
        	activity.refresh();
        }	
	}
}
