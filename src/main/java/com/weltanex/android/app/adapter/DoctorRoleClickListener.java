package com.weltanex.android.app.adapter;

import android.view.View;

import com.weltanex.android.app.model.InquiryMedicalStaff;

/**
 * Passes a tap on a doctor's delete button, with the doctor's uid and isPaid, to the adapter's
 * listener.
 */
final class DoctorRoleClickListener implements View.OnClickListener {
	final InquiryDoctorAdapter adapter;
	final InquiryMedicalStaff doctor;

	DoctorRoleClickListener(InquiryDoctorAdapter adapter, InquiryMedicalStaff doctor) {
		this.adapter = adapter;
		this.doctor = doctor;
	}

	@Override
	public final void onClick(View v) {
		if (adapter.roleListener != null) {
			adapter.roleListener.onRoleClick(doctor.doctorUid, doctor.isPaid);
		}
	}
}
