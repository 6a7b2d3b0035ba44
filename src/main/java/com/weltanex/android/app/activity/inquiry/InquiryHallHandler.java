/*
 * Main-thread message handler for the inquiry hall. Code 1 requests inquiries, and code 2 ends the
 * refresh layout's loading with arg1 choosing the state. Code 3 drops any queued 3s, resets
 * currentPage to 0 and requests again.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

final class InquiryHallHandler extends Handler {

    final InquiryHallActivity activity;

    InquiryHallHandler(InquiryHallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                activity.requestInquiries();
                break;

            case 2:
                // arg1 of 0 passes 0 to finishLoading; any other value passes 1.
                if (msg.arg1 == 0) {
                    activity.refreshLayout.finishLoading(0);
                } else {
                    activity.refreshLayout.finishLoading(1);
                }
                break;

            case 3:
                // Removing the queued 3s first means a burst of them causes a single reload.
                activity.mHandler.removeMessages(3);
                activity.currentPage = 0;
                activity.requestInquiries();
                break;

            default:
                break;
        }
    }
}
