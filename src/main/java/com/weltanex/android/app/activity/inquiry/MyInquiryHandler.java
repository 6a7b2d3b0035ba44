/*
 * Routes MyInquiryActivity's refresh messages. MSG_REFRESH_REQUEST goes to the invite fragment,
 * MSG_REFRESH_RECORD to the join fragment, and MSG_REFRESH_REDHOT calls doneRedHot.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

final class MyInquiryHandler extends Handler {

    final MyInquiryActivity activity;

    MyInquiryHandler(MyInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case MyInquiryActivity.MSG_REFRESH_REQUEST:
                // The invite fragment may not exist yet, so a missing one skips the refresh
                // instead of throwing.
                if (this.activity.inquiryInviteFragment != null) {
                    this.activity.inquiryInviteFragment.refresh();
                }
                break;
            case MyInquiryActivity.MSG_REFRESH_RECORD:
                // joinInquiryFragment must exist when MSG_REFRESH_RECORD is sent.
                this.activity.joinInquiryFragment.refresh();
                break;
            case MyInquiryActivity.MSG_REFRESH_REDHOT:
                this.activity.doneRedHot();
                break;
            default:
                break;
        }
    }
}
