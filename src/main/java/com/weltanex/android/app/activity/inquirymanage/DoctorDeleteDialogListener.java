/*
 * Reacts to a role tap from InquiryDoctorAdapter by asking the user to confirm removing a doctor.
 * A position of 0 asks with the free-doctor message. Any other value asks with the charge-doctor
 * message, except when inquiryType is 3: then the screen's own setDialog runs and no dialog is
 * built here.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.app.AlertDialog;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InquiryDoctorAdapter;

final class DoctorDeleteDialogListener implements
InquiryDoctorAdapter.OnRoleClickListener {
	DoctorDeleteDialogListener(InquiryManageActivity inquiryManageActivity) {
		activity = inquiryManageActivity;
	}
	final InquiryManageActivity activity;

	@Override
	public final void onRoleClick(int doctorIndex, int position) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		if (position == 0) {
			builder.setMessage(R.string.delete_inquiry_free_doctor);
		} else {
				if (activity.inquiryType == 3) {
					activity.setDialog();
					return;
				} else {
					builder.setMessage(R.string.delete_inquiry_charge_doctor);
				}
		}
		
		// Back and outside taps don't close the dialog, so the user must pick one of its two
		// buttons.
		builder.setCancelable(false);
		builder.setPositiveButton(R.string.delete_ok,
				new DoctorDeleteConfirmListener(this, position, doctorIndex));
		builder.setNegativeButton(R.string.delete_cancel,
				new ManageDialogCancelListener(this));
		builder.show();
	}
}
