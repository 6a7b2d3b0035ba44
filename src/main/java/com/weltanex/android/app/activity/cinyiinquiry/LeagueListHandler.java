/*
 * Dispatches the list-paging message codes posted to the league list activity's handler. Code 1
 * requests the list. Code 2 ends refreshLayout's loading state, passing 0 when arg1 is 0 and 1
 * otherwise. Code 3 drops queued 3 messages, resets currentPage to 0 and requests again.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Handler;
import android.os.Message;

final class LeagueListHandler extends Handler
{
    final LeagueListActivity activity;

    LeagueListHandler(LeagueListActivity paramLeagueListActivity)
    {
        activity = paramLeagueListActivity;
    }

    public final void handleMessage(Message paramMessage)
    {
    	switch (paramMessage.what) {
		case 1:
			activity.requestLeagueList();
			break;
		case 2:
			if (paramMessage.arg1 == 0) {
				activity.refreshLayout.finishLoading(0);
			} else {
				activity.refreshLayout.finishLoading(1);
			}
			break;
		case 3:
			activity.mHandler.removeMessages(3);
			activity.currentPage = 0;
			activity.requestLeagueList();
			break;
		}
    }
}
