/*
 * Opens MedicalDetailActivity for the doctor whose head image was tapped, passing staffId under
 * the extra key "staffId" and starting it from the adapter's activity.
 */
package com.weltanex.android.app.adapter;

import android.content.Intent;
import android.view.View;

import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.model.InquiryManageMedical;

final class MedicalHeadClickListener implements View.OnClickListener {
	final MedicalListAdapter adapter;
	final InquiryManageMedical medical;
	
	MedicalHeadClickListener(MedicalListAdapter adapter, InquiryManageMedical medical) {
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
