/*
 * Click listener that closes the specialty popup window held by the registration activity it was
 * given.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;

final class DismissSpecialtyPopListener implements View.OnClickListener {

	final RegisterDoctorUserActivity activity;

	DismissSpecialtyPopListener(RegisterDoctorUserActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View arg0) {
		
		activity.mSpecialtyPopWindow.dismiss();
		
	}
	
}
