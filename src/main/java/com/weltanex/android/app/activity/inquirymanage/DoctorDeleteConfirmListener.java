/*
 * Positive-button handler for the doctor-removal dialog built by DoctorDeleteDialogListener. The
 * position field holds the role flag given to onRoleClick, and doctorPosition holds its
 * doctorIndex. A flag of 0 removes that entry from the inquiry screen. Any other flag opens
 * EvaluationDoctorActivity for a result with request code 503, and the doctorIndex value is sent
 * as the memberUid extra.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.DialogInterface;
import android.content.Intent;

final class DoctorDeleteConfirmListener implements
DialogInterface.OnClickListener {
	final DoctorDeleteDialogListener dialogListener;
	final int position;
	final int doctorPosition;
	DoctorDeleteConfirmListener(
			DoctorDeleteDialogListener doctorDeleteDialogListener, int position,int num) {
		dialogListener = doctorDeleteDialogListener;
		this.position = position;
		doctorPosition = num;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (position == 0) {
			dialogListener.activity.type = "2";
			dialogListener.activity.getRemoveData(doctorPosition);
		} else {
			Intent intent = new Intent(dialogListener.activity,
					EvaluationDoctorActivity.class);
			intent.putExtra("inquiryId", dialogListener.activity.inquiryId);
			intent.putExtra("memberUid", doctorPosition);
			intent.putExtra("type", 1);
			dialogListener.activity.startActivityForResult(intent, 503);
		}
	}
}
