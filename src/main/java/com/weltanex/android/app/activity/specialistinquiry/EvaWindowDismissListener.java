/*
 * Click handler for the sort popup's empty area in SpecialistListActivity. It closes the popup
 * without changing the chosen sort.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.view.View;
import android.view.View.OnClickListener;

final class EvaWindowDismissListener implements OnClickListener {
	
	final SpecialistListActivity activity;
	
	EvaWindowDismissListener(SpecialistListActivity listActivity)
	{
		this.activity=listActivity;
	}

	@Override
	public final void onClick(View arg0) {
		activity.mEvaWindow.dismiss();
	}
}
