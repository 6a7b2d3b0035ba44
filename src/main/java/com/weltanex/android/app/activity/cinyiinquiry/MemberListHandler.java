/*
 * Drives loading on the member list screen. Message what 1 requests the current page, what 2 ends
 * the refresh layout's loading state, and what 3 restarts the list from page zero.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Handler;
import android.os.Message;

final class MemberListHandler extends Handler
{
    private final CinyiMemberListActivity activity;

    MemberListHandler(CinyiMemberListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            activity.requestMemberList();
            break;
        case 2:
            // An arg1 of zero maps to finishLoading(0), and any other value, negatives included,
            // maps to finishLoading(1).
            if (0 == msg.arg1)
            {
                activity.refreshLayout.finishLoading(0);
            }
            else
            {
                activity.refreshLayout.finishLoading(1);
            }
            break;
        case 3:
            // What-3 messages still queued on the activity's mHandler are cleared before
            // currentPage is reset, so repeated reload requests collapse into this one.
            activity.mHandler.removeMessages(3);
            activity.currentPage = 0;
            activity.requestMemberList();
            break;
        default:
            break;
        }
    }
}
