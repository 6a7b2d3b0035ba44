/*
 * Click listener that opens the hospital search screen and passes along the selecting activity's
 * current city ID under the "cityid" extra.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.search.SearchHospitalActivity;

final class OpenSearchHospitalListener implements View.OnClickListener {

	final SelectHospitalActivity activity;

	OpenSearchHospitalListener(SelectHospitalActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		Intent intent = new Intent(activity, SearchHospitalActivity.class);
		intent.putExtra("cityid", activity.cityID);
		// The search screen's result returns to the activity's onActivityResult with request code
		// 8.
		activity.startActivityForResult(intent, 8);
		
	}
	
}
