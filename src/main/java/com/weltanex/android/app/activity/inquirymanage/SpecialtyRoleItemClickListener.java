/*
 * Item-click handler for the specialty list backed by otherAdapter. It opens DoctorListActivity
 * with the same extras and request code 404 as the fixed-role handler, except that the role comes
 * from the row position.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.util.StringUtil;

final class SpecialtyRoleItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMedicalActivity activity;

    SpecialtyRoleItemClickListener(SelectMedicalActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SpecialtyModel item = (SpecialtyModel) this.activity.otherAdapter.getItem(position);
        int specialtyId = item.specialtyID;
        String specialtyName = item.specialtyName;
        // A blank specialtyName ends the tap without opening anything.
        if(StringUtil.isBlank(specialtyName)) {
            return;
        }

        // 角色由列表位置决定
        Intent intent = new Intent(this.activity, DoctorListActivity.class);
        // Example: position 0 gives role 2 and position 3 gives role 5, so the row order in
        // otherAdapter must match the role order.
        intent.putExtra("role", position + 2);
        intent.putExtra("inquiryId", this.activity.inquiryId);
        intent.putExtra("specialtyId", specialtyId);
        intent.putExtra("specialtyName", specialtyName);
        intent.putExtra("cityId", this.activity.getIntent().getIntExtra("cityId", 0));
        intent.putExtra("inquiryType", this.activity.getIntent().getIntExtra("inquiryType", 0));
        intent.putExtra("myRole", this.activity.myRole);
        this.activity.startActivityForResult(intent, 404);
    }
}
