/*
 * Handler callback for the inquiry history list. Code 1 prepares a refresh and loads mCurrentPage,
 * code 2 ends the list's refresh animation, and code 3 loads mCurrentPage without preparing.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

final class InquiryRecordCallback implements Handler.Callback {

    final MyInquiryHistoryActivity activity;
    InquiryRecordCallback(MyInquiryHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                this.activity.prepareRefresh();
                this.activity.getInquiryHistoryInfo(this.activity.mCurrentPage);
                // Only code 1 reports the message as handled. Codes 2, 3 and unknown codes return
                // false, so the Handler's own handleMessage still runs for them.
                return true;

            case 2:
                this.activity.mListView.onRefreshComplete();
                break;
            case 3:
                this.activity.getInquiryHistoryInfo(this.activity.mCurrentPage);
                break;
            default:
                break;
        }
        return false;
    }
}
