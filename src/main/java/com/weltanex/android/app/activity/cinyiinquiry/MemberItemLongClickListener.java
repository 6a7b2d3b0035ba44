/*
 * Routes a long press on a member row to showRemoveConfirm and returns true, so the event is
 * consumed and no ordinary item click follows.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.view.View;
import android.widget.AdapterView;

// 此内部类是监听ListView的长按事件
final class MemberItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final SearchMemberActivity searchActivity;

	MemberItemLongClickListener(SearchMemberActivity activity)
	{
		searchActivity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterview, View view, int position, long arg3)
	{
		searchActivity.showRemoveConfirm(position);
		return true;
	}
}
