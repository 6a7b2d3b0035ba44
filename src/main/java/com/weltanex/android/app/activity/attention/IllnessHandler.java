/*
 * Maps message codes to actions on IllnessActivity. Code 1 requests illnesses. Code 2 ends the
 * refresh layout's loading with 0 or 1 depending on arg1. Code 3 reloads from the first page.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Handler;
import android.os.Message;

final class IllnessHandler extends Handler
{

    final IllnessActivity activity;

    IllnessHandler(IllnessActivity illnessactivity)
    {
        activity = illnessactivity;
    }

    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        case 1:
            activity.requestIllnesses();
            break;

        case 2:
            // arg1 0 passes 0 to finishLoading; any other value passes 1.
            if(message.arg1 == 0)
            {
                activity.refreshLayout.finishLoading(0);
            } else
            {
                activity.refreshLayout.finishLoading(1);
            }
            break;

        case 3:
            // Other queued code-3 messages are discarded first. currentPage is then set to 0
            // before requestIllnesses runs, so that call sees page 0.
            activity.mHandler.removeMessages(3);
            activity.currentPage = 0;
            activity.requestIllnesses();
            break;
        }
    }
}
