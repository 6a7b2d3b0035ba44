/*
 * Opens EvaDetailActivity for an evaluation tapped in the MedicalDetailActivity list.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.EvaModel;

final class MedicalEvaItemClickListener implements AdapterView.OnItemClickListener {
    final MedicalDetailActivity activity;

    MedicalEvaItemClickListener(MedicalDetailActivity medicaldetailactivity) {
        activity = medicaldetailactivity;
    }

    public void onItemClick(AdapterView<?> adapterview, View view, int position, long l) {
        EvaModel data = (EvaModel) activity.mEvaAdapter.getItem(position);
        Intent intent = new Intent(activity, EvaDetailActivity.class);
        // The activity's staffId is sent under the key staffUid, and type is a fixed "1".
        // EvaListItemClickListener passes its own activity's type instead.
        intent.putExtra("evaId", data.evaId);
        intent.putExtra("staffUid", activity.staffId);
        intent.putExtra("type", "1");
        activity.startActivity(intent);

    }
}
