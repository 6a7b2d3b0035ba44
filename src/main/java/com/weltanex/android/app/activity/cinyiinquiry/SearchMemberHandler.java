/*
 * Message handler for SearchMemberActivity: what 1 loads the list at the current page, what 2 ends
 * the refresh layout's loading with 0 when arg1 is 0 and with 1 otherwise, and what 3 reloads from
 * page 0.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Handler;
import android.os.Message;

// 下面是实现需要的消息处理机制的功能函数
final class SearchMemberHandler extends Handler {
	final SearchMemberActivity searchActivity;

	SearchMemberHandler(SearchMemberActivity activity) {
		searchActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			searchActivity.loadMemberList();
			break;

		case 2:
			if (msg.arg1 == 0) {
				searchActivity.refreshLayout.finishLoading(0);
			} else {
				searchActivity.refreshLayout.finishLoading(1);
			}
			break;
		case 3:
			// 从第一页重新加载
			searchActivity.mHandler.removeMessages(3);
			searchActivity.page = 0;
			searchActivity.loadMemberList();
			break;
		default:
			break;
		}
	}
}
