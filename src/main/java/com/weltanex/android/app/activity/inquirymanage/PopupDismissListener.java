/*
 * Click handler that closes DoctorListActivity's specialty filter popup, mPopupWindow, without
 * applying the wheel's current choice.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.view.View;

final class PopupDismissListener implements View.OnClickListener {
	final DoctorListActivity activity;
	
	PopupDismissListener(DoctorListActivity doctorListActivity) {
		activity = doctorListActivity;
	}
	
	@Override
	public final void onClick(View view) {
		activity.mPopupWindow.dismiss();
	}
}
