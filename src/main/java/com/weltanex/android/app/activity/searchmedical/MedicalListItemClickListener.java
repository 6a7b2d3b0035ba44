/*
 * Opens MedicalDetailActivity for a tapped row of the medical list and passes that row's staffId
 * as the "staffId" extra.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.InquiryManageMedical;

/**
 * 条目点击事件
 */
final class MedicalListItemClickListener implements AdapterView.OnItemClickListener {
	private final MedicalListActivity activity;

	MedicalListItemClickListener(MedicalListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
		// The item is read from the activity's adapter by position; a negative position or a null
		// item starts nothing.
		if (pos >= 0) {
			InquiryManageMedical temp = (InquiryManageMedical) activity.mAdapter.getItem(pos);
			if (temp != null) {
				Intent toDoInquiries = new Intent(activity, MedicalDetailActivity.class);
				toDoInquiries.putExtra("staffId", temp.staffId);
				activity.startActivity(toDoInquiries);
			}
		}
	}
}
