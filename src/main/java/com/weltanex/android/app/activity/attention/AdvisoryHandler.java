/*
 * Runs AdvisoryActivity paging by message code: 1 requests a page, 3 restarts from page 0, and 2
 * ends the refresh layout's loading with state 0 or 1 taken from arg1.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Handler;
import android.os.Message;

final class AdvisoryHandler extends Handler {
    final AdvisoryActivity activity;

    AdvisoryHandler(AdvisoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            activity.requestPage();
            break;
        case 3:
            // Clears code-3 messages still queued on the activity's mHandler before restarting.
            activity.mHandler.removeMessages(3);
            activity.currentPage = 0;
            activity.requestPage();
            break;

        case 2:
            if (msg.arg1 == 0) {
                activity.refreshLayout.finishLoading(0);
            } else {
                activity.refreshLayout.finishLoading(1);
            }
            break;
        }
    }
}
