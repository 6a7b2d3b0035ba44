/*
 * Dialog button handler that leaves EditIntroduceActivity, discarding the screen without saving
 * anything here.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.weltanex.android.app.util.DeviceUtil;

final class ExitDialogListener implements OnClickListener {
	
	final EditIntroduceActivity activity;
	
	ExitDialogListener(EditIntroduceActivity editIntroduceActivity)
	{
		this.activity=editIntroduceActivity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
		// Hides the soft keyboard first, while the activity is still running, and only then
		// finishes it.
		DeviceUtil.hideKeyboard(this.activity);
		activity.finish();
	}
}
