package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Handler;
import android.os.Message;

final class RelateConsultHandler extends Handler
{
    final CinyiRelateConsultActivity activity;

    RelateConsultHandler(CinyiRelateConsultActivity paramCinyiRelateConsultActivity)
    {
        activity = paramCinyiRelateConsultActivity;
    }

    // 1: load data, 2: finish refresh with arg1 as result, 3: reload from the first page
    public final void handleMessage(Message paramMessage)
    {
        switch (paramMessage.what)
        {
        default:
            return;
        case 1:
            this.activity.requestConsults();
            return;
        case 2:
            // An arg1 of 0 calls finishLoading(0); any other value calls finishLoading(1).
            if (paramMessage.arg1 == 0)
            {
                this.activity.refreshLayout.finishLoading(0);
                return;
            }
            this.activity.refreshLayout.finishLoading(1);
            return;
        // Case 3 falls out of the switch into the reload below. Every other case returns before
        // reaching it.
        case 3:
        }
        // Clearing queued 3s first means stacked reload posts produce one request. The page resets
        // to 0 so the first page is fetched.
        this.activity.mHandler.removeMessages(3);
        this.activity.currentPage = 0;
        this.activity.requestConsults();
    }
}
