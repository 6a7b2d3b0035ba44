/*
 * Opens the chat screen for the tapped row of the inquiry hall list. It passes the inquiry id,
 * type 1 and the allocated seat count as extras.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.util.Logger;

final class InquiryHallItemClickListener implements AdapterView.OnItemClickListener {

    final InquiryHallActivity activity;

    InquiryHallItemClickListener(InquiryHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        Logger.logDebug("InquiryHallActivity", "-----onItemClick-arg2=" + arg2);
        // Negative positions are ignored. The position is used directly as an index into
        // inquiryList, so that list must line up with the adapter rows or get throws.
        if (arg2 >= 0) {

            Inquiry inquiry = activity.inquiryList.get(arg2);

            // A null entry in the list opens nothing.
            if (inquiry != null) {
                Intent intent = new Intent(activity, InquiryChatActivity.class);
                intent.putExtra("inquiryId", inquiry.inquiryId);
                intent.putExtra("type", 1);
                intent.putExtra("count", inquiry.allocedSeat);
                Logger.logDebug("InquiryRecordActivity", "onItemClick inquiryId = " + inquiry.inquiryId);
                activity.startActivity(intent);
            }
        }
    }
}
