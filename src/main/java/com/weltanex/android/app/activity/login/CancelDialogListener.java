/*
 * Dialog button handler that cancels the dialog whose button was pressed, whichever button it is.
 */
package com.weltanex.android.app.activity.login;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener{
	
	final MainActivity activity;
	
	CancelDialogListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.cancel();
		
	}

}
