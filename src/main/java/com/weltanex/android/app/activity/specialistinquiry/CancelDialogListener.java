/*
 * Dialog button handler for EditIntroduceActivity that only cancels the dialog it belongs to. It
 * does not close or change the activity.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

final class CancelDialogListener implements OnClickListener {
	
	final EditIntroduceActivity activity;
	
	CancelDialogListener(EditIntroduceActivity editIntroduceActivity)
	{
		this.activity=editIntroduceActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
