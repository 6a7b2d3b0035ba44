/*
 * Opens VideoMedicalActivity for the tapped row of MedicalListActivity, passing the row's staffUid
 * and the list activity's inquiryId as extras.
 */
package com.weltanex.android.app.activity.video;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.VideoMedical;

final class MedicalListItemClickListener implements AdapterView.OnItemClickListener {
    final MedicalListActivity activity;

    MedicalListItemClickListener(MedicalListActivity tactivity) {
        this.activity = tactivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // The position indexes straight into the adapter, so its items must be VideoMedical
        // objects or this cast fails.
        VideoMedical medical = (VideoMedical) activity.mAdapter.getItem(position);
        Intent i = new Intent(activity, VideoMedicalActivity.class);
        i.putExtra("staffUid", medical.staffUid);
        i.putExtra("inquiryId", activity.inquiryId);
        activity.startActivity(i);
    }
}
