/*
 * Delays the next banner auto-advance whenever the banner is touched. MainHandler handles message
 * 3 by moving the pager, so cancelling and re-posting it restarts the full bannerDelay wait.
 */
package com.weltanex.android.app.activity.login;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

final class BannerTouchListener implements OnTouchListener{
	
	final MainActivity activity;
	
	BannerTouchListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final boolean onTouch(View v, MotionEvent event){
		// restart the banner auto-scroll timer
		activity.handler.removeMessages(3);
		activity.handler.sendEmptyMessageDelayed(3, activity.bannerDelay);
		return false;
	}

}
