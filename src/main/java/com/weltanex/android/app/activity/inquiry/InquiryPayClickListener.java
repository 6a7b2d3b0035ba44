/*
 * When clicked, starts payment by asking the pay activity for an order id, passing its extra field
 * as a string.
 */
package com.weltanex.android.app.activity.inquiry;

import android.view.View;

final class InquiryPayClickListener implements View.OnClickListener {

    final InquiryPayActivity activity;
    InquiryPayClickListener(InquiryPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.getOrderId(String.valueOf(activity.extra));
    }
}
