/*
 * Opens SearchHospitalActivity for the activity's CITY_ID and waits for a result under request
 * code 8. The hospital the user picks comes back through the activity's onActivityResult.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.search.SearchHospitalActivity;

final class ModifyValidateSelectHospitalClickListener implements
		View.OnClickListener {

	final ModifyValidateSelectHosptialActivity activity;

	ModifyValidateSelectHospitalClickListener(
			ModifyValidateSelectHosptialActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent hospitalIntent = new Intent(activity,
				SearchHospitalActivity.class);
		// The search screen reads the city under the key "cityid".
		hospitalIntent.putExtra("cityid", activity.CITY_ID);
		activity.startActivityForResult(hospitalIntent, 8);
	}
}
