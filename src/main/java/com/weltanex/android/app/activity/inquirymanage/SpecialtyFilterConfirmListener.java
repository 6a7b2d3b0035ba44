/*
 * Confirms the specialty filter popup. The wheel's current item picks a child specialty from
 * mList, whose id and name become twoId and twoName. The title shows the parent name for item 0
 * and the child name otherwise. Results then restart from page 0 and a new search runs before the
 * popup closes.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;

final class SpecialtyFilterConfirmListener implements View.OnClickListener {
	final DoctorListActivity activity;
	SpecialtyFilterConfirmListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}
	
	@Override
	public final void onClick(View view) {
		// Taps while the popup is missing or hidden do nothing.
		if (activity.mPopupWindow != null && activity.mPopupWindow.isShowing()) {
			int chilPosition = activity.mOneLevel.getCurrentItem();
			activity.twoId = activity.mList.get(chilPosition).specialtyID;
			activity.twoName = activity.mList.get(chilPosition).specialtyName;
			if(chilPosition==0){
				activity.setHeaderTitle(activity.specialtyName);
			}else
				activity.setHeaderTitle(activity.twoName);
			activity.page = 0;
			activity.mMedicalList.clear();
			activity.mAdapter.clear();
			activity.setSearchData(activity.specialtyId, activity.twoId);
			activity.mAdapter.notifyDataSetChanged();
			activity.mPopupWindow.dismiss();
		}
	}
}
