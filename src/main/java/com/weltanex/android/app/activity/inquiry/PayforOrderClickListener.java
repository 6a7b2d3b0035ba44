/*
 * Dialog button that opens the order payment screen for the stored orderId, then closes the
 * dialog.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.DialogInterface;
import android.content.Intent;

final class PayforOrderClickListener implements DialogInterface.OnClickListener {

    final InquiryChatActivity activity;
    final int orderId;
    PayforOrderClickListener(InquiryChatActivity activity, int orderId) {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, PayforOrderActivity.class);
        intent.putExtra("orderId", orderId);
        // Only inquiries whose content has inquiryType 3 pass a type extra of 3. Others send no
        // type extra, and inquiryInfo with its content must be non-null.
        if(activity.inquiryInfo.content.inquiryType == 3){
            intent.putExtra("type", 3);
        }
        activity.startActivity(intent);

        dialog.dismiss();
    }
}
