/*
 * Opens SearchMecialActivity for result with request code 405, passing SelectDoctorActivity's
 * inquiry id and myRole plus a fixed type of "1".
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;

final class SearchMedicalClickListener implements android.view.View.OnClickListener
{

	SearchMedicalClickListener(SelectDoctorActivity selectdoctoractivity)
	{
		this.activity = selectdoctoractivity;
	}

	public final void onClick(View view)
	{
		Intent intent = new Intent(activity, SearchMecialActivity.class);
		intent.putExtra("inquiryId", activity.inquiryId);
		intent.putExtra("type", "1");
		intent.putExtra("myRole", activity.myRole);
		activity.startActivityForResult(intent, 405);
	}

	final SelectDoctorActivity activity;
}
