/*
 * Confirm-button listener that removes the member at a fixed list position from the room shown in
 * SearchMemberActivity.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.DialogInterface;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.utils.RequestParameter;

import java.util.ArrayList;
import java.util.List;

// 此内部类监听删除按钮
final class RemoveMemberConfirmListener implements DialogInterface.OnClickListener
{

	final SearchMemberActivity searchActivity;
	final int position;

	RemoveMemberConfirmListener(SearchMemberActivity activity, int pos)
	{
		searchActivity = activity;
		position = pos;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int arg1)
	{
		// 删除成员逻辑
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The member is looked up only when the button is pressed, so position must still index
		// memberList at that moment; the server's reply reaches the activity under request code 2.
		params.add(new RequestParameter("roomId", "" + searchActivity.roomId));
		params.add(new RequestParameter("memberUid", "" + searchActivity.memberList.get(position).staffId));
		params.add(new RequestParameter("type", "2"));
		searchActivity.startHttpRequst("POST", AppConfig.quitCinyiRoomUrl, params, false, 2, true, true);

	}

}
