/*
 * Touch handler that only logs MainActivity's popup window reference. Returning false leaves every
 * touch unconsumed, so the touched view still handles it.
 */
package com.weltanex.android.app.activity.login;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.weltanex.android.app.util.Logger;

final class PopupTouchListener implements OnTouchListener{
	
	final MainActivity activity;
	
	PopupTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final boolean onTouch(View v, MotionEvent event){
		Logger.logDebug(activity.TAG, "  onTouch  mPopupWindow=" + activity.mPopupWindow);
		return false;
	}

}
