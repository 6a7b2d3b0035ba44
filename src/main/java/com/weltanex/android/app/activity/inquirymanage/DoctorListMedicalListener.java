/*
 * Keeps DoctorListActivity's tempMedicalList in step with checkbox changes. A checked value of 1
 * adds the item, and any other value removes it.
 */
package com.weltanex.android.app.activity.inquirymanage;

import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.MedicalSelectListener;

final class DoctorListMedicalListener implements MedicalSelectListener {
	private final DoctorListActivity activity;

	DoctorListMedicalListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}

	@Override
	public final void onMedicalSelected(InquiryManageMedical po,
			int isChecked) {
		if (isChecked == 1) {
			activity.tempMedicalList.add(po);
		} else {
			// remove matches by equals and drops only the first match; an item that isn't in the
			// list leaves the list unchanged.
			activity.tempMedicalList.remove(po);
		}
	}
}
