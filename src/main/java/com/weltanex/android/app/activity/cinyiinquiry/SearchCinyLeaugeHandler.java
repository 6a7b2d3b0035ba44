/*
 * Handles the paging messages of the league search screen on the activity's handler. Code 1 loads
 * the current page with getListData, code 2 ends loading on refreshLayout, and code 3 restarts
 * from page 0.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Handler;
import android.os.Message;

final class SearchCinyLeaugeHandler extends Handler
{
    final SearchCinyLeaugeActivity activity;

    SearchCinyLeaugeHandler(SearchCinyLeaugeActivity paramSearchCinyLeaugeActivity)
    {
        activity = paramSearchCinyLeaugeActivity;
    }

    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        default:
            return;
        case 1:
            this.activity.getListData();
            return;
        case 2:
            // An arg1 of 0 gives finishLoading(0); any other value gives finishLoading(1).
            if (paramMessage.arg1 == 0)
            {
                this.activity.refreshLayout.finishLoading(0);
                return;
            }
            this.activity.refreshLayout.finishLoading(1);
            return;
        case 3:
        }
        // Any other queued 3 messages are removed first, so several pending restarts collapse into
        // this one reload.
        this.activity.mHandler.removeMessages(3);
        this.activity.page = 0;
        this.activity.getListData();
    }
}
