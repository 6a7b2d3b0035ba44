package com.weltanex.android.app.activity.offline;

import android.os.Handler;
import android.os.Message;

/**
 * 
 * @ClassName: OfflineHallHandler
 * @Description: Loads, refreshes and finishes loading of the offline hall list.
 * 
 */
final class OfflineHallHandler extends Handler {
    final OfflineHallActivity activity;

    OfflineHallHandler(final OfflineHallActivity theActivity) {

        activity = theActivity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        switch (msg.what) {
            // Message 1 reloads the list with the current paging state.
            case 1:
            	activity.loadInquiryList();
                break;

            case 2:
            	// arg1 carries the item count. A count of 0 calls finishLoading(0), and any other
            	// count calls finishLoading(1).
            	int count = msg.arg1;
            	if(count == 0)
            		activity.mRefreshLayout.finishLoading(0);
            	else
                    activity.mRefreshLayout.finishLoading(1);
                break;

            case 3:
            	// Pending 3 messages are dropped, so repeated triggers give one reload from page
            	// 0.
            	activity.mHandler.removeMessages(3);
            	activity.mCurrentPage = 0;
            	activity.loadInquiryList();
                break;
        }
    }
}
