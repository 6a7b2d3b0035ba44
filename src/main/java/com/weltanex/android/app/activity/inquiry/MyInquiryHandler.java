package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

/**
 * Routes refresh requests to the activity's fragments.
 */
final class MyInquiryHandler extends Handler {

    final MyInquiryActivity activity;

    MyInquiryHandler(MyInquiryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 1:
                // The invite fragment may be absent, so it is checked.
                if (this.activity.inquiryInviteFragment != null) {
                    this.activity.inquiryInviteFragment.refresh();
                }
                break;
            case 2:
                // joinInquiryFragment must exist when message 2 is sent.
                this.activity.joinInquiryFragment.refresh();
                break;
            case 3:
                this.activity.doneRedHot();
                break;
            default:
                break;
        }
    }
}
