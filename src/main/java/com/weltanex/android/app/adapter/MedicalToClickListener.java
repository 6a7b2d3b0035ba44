/*
 * Opens MedicalDetailActivity for the row's doctor when the toImage view is tapped, passing
 * staffId under the "staffId" extra, just as a head image tap does.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.InquiryManageMedical;

final class MedicalToClickListener implements View.OnClickListener {
	final MedicalListAdapter adapter;
	final InquiryManageMedical medical;

	MedicalToClickListener(MedicalListAdapter adapter, InquiryManageMedical medical) {
		this.adapter = adapter;
		this.medical = medical;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(adapter.activity, MedicalDetailActivity.class);
		intent.putExtra("staffId", medical.staffId);
		adapter.activity.startActivity(intent);
	}
}
