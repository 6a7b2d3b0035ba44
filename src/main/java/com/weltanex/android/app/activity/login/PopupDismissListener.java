/*
 * Click handler that logs MainActivity's popup window and dismisses it when one is set. When
 * mPopupWindow is null, the click does nothing beyond the log.
 */
package com.weltanex.android.app.activity.login;

import android.view.View;
import android.view.View.OnClickListener;

import com.weltanex.android.app.util.Logger;

final class PopupDismissListener implements OnClickListener{
	
	final MainActivity activity;
	
	PopupDismissListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onClick(View v){
		Logger.logDebug(activity.TAG, " onClick mPopupWindow=" + activity.mPopupWindow);
		if(activity.mPopupWindow != null) {
			activity.mPopupWindow.dismiss();
		}
	}

}
