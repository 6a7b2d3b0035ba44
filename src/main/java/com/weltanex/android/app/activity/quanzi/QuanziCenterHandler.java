/*
 * On any message, cancels pending message 100, asks the center activity for its status data again
 * and counts one more request in mRequestTimes.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Handler;
import android.os.Message;

final class QuanziCenterHandler extends Handler {
    final QuanziCenterActivity centerActivity;

    QuanziCenterHandler(QuanziCenterActivity quanziCenterActivity) {
        this.centerActivity = quanziCenterActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        removeMessages(100);

        this.centerActivity.getMyStatusData();
        this.centerActivity.mRequestTimes++;
    }
}
