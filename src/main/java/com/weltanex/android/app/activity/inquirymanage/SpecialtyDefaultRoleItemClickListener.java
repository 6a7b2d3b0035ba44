/*
 * Item-click handler for the specialty list backed by the activity's mAdapter. It opens
 * DoctorListActivity for a result under request code 404, for the tapped specialty, with role
 * fixed at 5. It forwards inquiryId and myRole, plus cityId and inquiryType from the activity's
 * own intent, which are 0 when absent.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.StringUtil;

final class SpecialtyDefaultRoleItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMedicalActivity activity;

    SpecialtyDefaultRoleItemClickListener(SelectMedicalActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialtyModel item = (SpecialtyModel) this.activity.mAdapter.getItem(position);
        int specialtyId = item.specialtyID;
        String specialtyName = item.specialtyName;
        // Rows with a blank specialtyName are ignored, so tapping them opens nothing.
        if(StringUtil.isBlank(specialtyName)) {
            return;
        }

        Intent intent = new Intent(this.activity, DoctorListActivity.class);
        intent.putExtra("role", 5);
        intent.putExtra("inquiryId", this.activity.inquiryId);
        intent.putExtra("specialtyId", specialtyId);
        intent.putExtra("specialtyName", specialtyName);
        intent.putExtra("cityId", this.activity.getIntent().getIntExtra("cityId", 0));
        intent.putExtra("inquiryType", this.activity.getIntent().getIntExtra("inquiryType", 0));
        intent.putExtra("myRole", this.activity.myRole);
        this.activity.startActivityForResult(intent, 404);
    }
}
