/*
 * Applies the sub-specialty chosen on the popup's wheel. It stores that entry's id and name as
 * twoId and twoName, updates the header title, and resets paging, the list and the adapter. It
 * then requests data for specialtyId and twoId and closes the popup.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.view.View;

/**
 * 设置popup选择事件
 */
final class SpecialtyFilterClickListener implements View.OnClickListener {
	private final MedicalListActivity activity;

	SpecialtyFilterClickListener(MedicalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Acts only while the popup exists and is showing, so a click after it has closed changes
		// nothing.
		if (this.activity.mPopupWindow != null && this.activity.mPopupWindow.isShowing()) {
			int index = this.activity.mOneLevel.getCurrentItem();
			this.activity.twoId = this.activity.mSpecialtyList.get(index).specialtyID;
			this.activity.twoName = this.activity.mSpecialtyList.get(index).specialtyName;
			// Index 0 keeps the parent specialty's name as the title; any other index shows the
			// sub-specialty name.
			if (index == 0) {
				this.activity.setHeaderTitle(this.activity.specialtyName);
			} else {
				this.activity.setHeaderTitle(this.activity.twoName);
			} // if else
			this.activity.resetPage();
			this.activity.mList.clear();
			this.activity.mAdapter.clearMedicals();
			this.activity.setMedicalData(this.activity.specialtyId, this.activity.twoId);
			this.activity.mAdapter.notifyDataSetChanged();
			this.activity.mPopupWindow.dismiss();
		} // if
	} // onClick
}
