package com.weltanex.android.app.adapter;

import android.content.Context;
import android.view.View;

import com.weltanex.android.app.model.InquiryMedicalStaff;

import java.util.ArrayList;

/**
 * Grid of an inquiry's doctors or other medical staff; a delete tap hands the doctor's uid and
 * isPaid to the role listener.
 */
public final class InquiryDoctorAdapter extends MemberGridAdapter {
	OnRoleClickListener roleListener;

	public interface OnRoleClickListener {
		void onRoleClick(int memberUid, int isPaid);
	}

	public InquiryDoctorAdapter(Context context, ArrayList<InquiryMedicalStaff> doctors) {
		super(context, doctors);
	}

	public final void setDoctors(ArrayList<InquiryMedicalStaff> doctors) {
		this.members = doctors;
	}

	public final void setOnRoleClickListener(OnRoleClickListener listener) {
		this.roleListener = listener;
	}

	@Override
	void showMember(MemberHolder holder, InquiryMedicalStaff doctor) {
		holder.nameText.setText(doctor.doctorName);
		showPicture(holder, doctor.roleId, doctor.doctorHeadUrl);
		// Status 1 and 2 show no badge; other statuses show their lock image.
		showLock(holder, doctor.status, doctor.status == 1 || doctor.status == 2);
		holder.cityImage.setVisibility(doctor.isSameCity == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	View.OnClickListener deleteClick(InquiryMedicalStaff doctor) {
		return new DoctorRoleClickListener(this, doctor);
	}
}
