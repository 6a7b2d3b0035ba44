/*
 * Click handler that opens SearchMecialActivity for a result under request code 405. At click time
 * it reads the activity's inquiryId and myRole and passes them on, together with type as the
 * string 2 and nulltype 1.
 */
package com.weltanex.android.app.activity.inquirymanage;

import android.content.Intent;
import android.view.View;

final class SearchMedicalClickListener2 implements View.OnClickListener {
    final SelectMedicalActivity activity;

    SearchMedicalClickListener2(SelectMedicalActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(this.activity, SearchMecialActivity.class);
        intent.putExtra("inquiryId", this.activity.inquiryId);
        intent.putExtra("type", "2");
        intent.putExtra("nulltype", 1);
        intent.putExtra("myRole", this.activity.myRole);
        this.activity.startActivityForResult(intent, 405);
    }
}
