/*
 * Applies a sort choice from DoctorListActivity's sort popup. It shows the chosen label and
 * restarts from page 0 with emptied lists. It sets sortType for the first two options, then
 * searches again with the current specialty and sub-specialty.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;
import android.widget.AdapterView;

final class SortOptionClickListener implements AdapterView.OnItemClickListener {
	final DoctorListActivity activity;
	SortOptionClickListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position , long id) {
		activity.mEvaText.setText(activity.evaStr[position]);
		activity.page = 0;
		activity.mMedicalList.clear();
		activity.mAdapter.clear();
		// Positions beyond 1 keep the previous sortType.
		if (position == 0) {
			activity.sortType = "0";
		} else if (position == 1) {
			activity.sortType = "1";
		}
		if(activity.twoId ==0){	
			activity.setSearchData(activity.specialtyId, 0);
		}
		else	{
			activity.setSearchData(activity.specialtyId, activity.twoId);
		}
		activity.mEvaPopupWindow.dismiss();
	}
}
