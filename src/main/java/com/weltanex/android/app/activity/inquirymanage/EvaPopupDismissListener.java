/*
 * Click handler that closes DoctorListActivity's sort popup, mEvaPopupWindow, when the view it is
 * set on is tapped.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;

final class EvaPopupDismissListener implements View.OnClickListener{
	final DoctorListActivity activity;
	EvaPopupDismissListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}


	@Override
	public final void onClick(View v) {
		activity.mEvaPopupWindow.dismiss();
	}
}
