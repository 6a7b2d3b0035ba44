/*
 * Sends the tapped hospital back to the calling screen under result code CODE_SELECTHOSPTIAL, then
 * finishes the selection activity. The result carries the hospital id as an int, its name and an
 * empty "hosptailcustom" extra.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.HospitalModel;

final class ModifyValidateHospitalItemListener implements AdapterView.OnItemClickListener {

    final ModifyValidateSelectHosptialActivity activity;

    ModifyValidateHospitalItemListener(
            ModifyValidateSelectHosptialActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View v, int pos,
                                  long id) {
        HospitalModel hm = (HospitalModel) activity.mAdapter.getItem(pos);
        Intent it = new Intent();
        it.putExtra("hosptailcustom", "");
        // Integer.valueOf(...).intValue() turns hospitalId into a primitive int, so the receiver
        // has to read "id" with getIntExtra.
        it.putExtra("id", Integer.valueOf(hm.hospitalId).intValue());
        // The keys are spelled "hosptailname" and "hosptailcustom", and readers must use exactly
        // the same spelling.
        it.putExtra("hosptailname", hm.hospitalName);
        // CODE_SELECTHOSPTIAL matches the request code used by the hospital search launch.
        activity.setResult(ModifyValidateSelectHosptialActivity.CODE_SELECTHOSPTIAL, it);
        activity.finish();
    }
}
