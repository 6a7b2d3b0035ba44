/*
 * Keeps the remaining-characters counter current: after every edit it shows 1000 minus the length
 * of the activity's content field, so 25 typed characters show "975".
 */
package com.weltanex.android.app.activity.mycinyi;

import android.text.Editable;
import android.text.TextWatcher;

final class FeedBackTextWatcher implements TextWatcher
{
	final FeedBackActivity activity;

	FeedBackTextWatcher(FeedBackActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int arg1, int arg2,
			int arg3)
	{

	}

	@Override
	public final void onTextChanged(CharSequence s, int arg1, int arg2, int arg3)
	{

	}

	@Override
	public final void afterTextChanged(Editable arg0)
	{
		int len = 1000 - activity.mContent.length();
		activity.mBottomText.setText("" + len);
	}
}
