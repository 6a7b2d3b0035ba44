/*
 * Handles taps in the inquiry screen's doctor grid, where special cells are told apart by their
 * addId drawable. The delete cell toggles doctorflag between 0 and 1 and passes it to the adapter
 * as its delete mode. The add cell opens SelectDoctorActivity for a result with request code 402.
 * It carries the inquiry id, city id and inquiry type, plus myRole when the manage data is
 * present. Other cells do nothing.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.model.InquiryMedicalStaff;

final class DoctorItemClickListener implements AdapterView.OnItemClickListener {
	final InquiryManageActivity activity;
	DoctorItemClickListener(InquiryManageActivity inquiryManageActivity) {
		activity = inquiryManageActivity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		InquiryMedicalStaff staffModel = (InquiryMedicalStaff) activity.mDoctorAdapter
				.getItem(position);
		if (staffModel.addId == R.drawable.item_delete) {
			if (activity.doctorflag == 0) {
				activity.doctorflag = 1;
			} else
				activity.doctorflag = 0;
			activity.mDoctorAdapter.setDeleteMode(activity.doctorflag);
			activity.mDoctorAdapter.notifyDataSetChanged();
		} else if (staffModel.addId == R.drawable.item_add) {
			Intent intent = new Intent(activity, SelectDoctorActivity.class);
			intent.putExtra("inquiryId", activity.inquiryId);
			intent.putExtra("cityId", activity.cityId);
			intent.putExtra("inquiryType", activity.inquiryType);
			// myRole is added only when manageJson and its content exist, so a tap before that
			// data arrives still opens the picker, just without the extra.
			if (activity.manageJson != null && activity.manageJson.content != null) {
				intent.putExtra("myRole",
						activity.manageJson.content.myRole);
			}
			activity.startActivityForResult(intent, 402);
		}
	}
}
