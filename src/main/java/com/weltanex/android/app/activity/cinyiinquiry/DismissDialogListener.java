/*
 * Dialog button listener used with SearchMemberActivity that simply dismisses the dialog and
 * leaves the screen's data unchanged.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.DialogInterface;

// 此内部类监听忽略按钮
final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final SearchMemberActivity searchActivity;

	DismissDialogListener(SearchMemberActivity activity)
	{
		searchActivity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int position)
	{
		dialogInterface.dismiss();
	}
}
