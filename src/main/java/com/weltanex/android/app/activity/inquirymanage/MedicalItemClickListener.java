/*
 * Opens MedicalDetailActivity for the staff member tapped in DoctorListActivity's result list. It
 * passes that item's staffId, with the row position used directly as the index into mAdapter. The
 * detail screen is started without asking for a result, so nothing comes back here.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.InquiryManageMedical;

final class MedicalItemClickListener implements AdapterView.OnItemClickListener {
	final DoctorListActivity activity;
	MedicalItemClickListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InquiryManageMedical po = (InquiryManageMedical) activity.mAdapter
				.getItem(position);
		Intent intent = new Intent(activity, MedicalDetailActivity.class);
		intent.putExtra("staffId", po.staffId);
		activity.startActivity(intent);
	}
}
