/*
 * Dialog button listener that only closes the dialog, leaving the activity's photo list and
 * adapter untouched.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.DialogInterface;

final class FeedBackDismissListener implements DialogInterface.OnClickListener
{
	final FeedBackActivity activity;

	FeedBackDismissListener(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id)
	{
		dialog.dismiss();
	}
}
