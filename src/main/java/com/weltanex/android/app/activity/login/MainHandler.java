/*
 * Main-thread message loop for MainActivity, keyed by message code. Code 1 repeats location
 * lookups until activity.located is true. Code 2 shows the location dialog with a String payload.
 * Code 3 advances the banner pager. Code 4 reloads the card list and the home-page banners. Codes
 * 1 and 3 re-post themselves, so each runs as a timer until its stop condition is met.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

final class MainHandler extends Handler{

	final MainActivity activity;
	
	MainHandler(MainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg){
		switch(msg.what )
		{
		case 1:
			Logger.logDebug(activity.TAG, "----------begin---location---location=" + activity.located);
			if(activity.located == false) {
				if(StringUtil.isBlank(SharePreferencesUtil.getStringPref(activity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNameKey, ""))
						&& activity.location_count >= 5) {
					SharePreferencesUtil.putStringPref(activity.getApplicationContext(), SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.locationNameKey,
							activity.getString(R.string.city_current));
				}
				
				activity.getLocation();
				// Polls every 1.5 s while location_count is 0 or 1, then slows to every 3 s.
				if(activity.location_count < 2) {
					activity.handler.sendEmptyMessageDelayed(1, 1500L);
				} else {
					activity.handler.sendEmptyMessageDelayed(1, 3000L);
				}
			} else {
				activity.handler.removeMessages(1);
			}
			break;
		case 2:
			activity.showLocationDialog((String) msg.obj);
			break;
		case 3:
			if(activity.banners != null && activity.banners.size() > 1) {
				// Clearing pending code-3 messages first keeps a single timer, even if a touch has
				// already re-posted one.
				activity.handler.removeMessages(3);
				int pos = activity.bannerPager.getCurrentItem();
				// Wraps from the last page back to page 0, so with 3 banners the order is 0, 1, 2,
				// 0. With zero or one banner nothing moves and the loop stops.
				if(pos == activity.banners.size() - 1) {
					activity.bannerPager.setCurrentItem(0, true);
				} else {
					activity.bannerPager.setCurrentItem(pos + 1, true);
				}
				activity.handler.sendEmptyMessageDelayed(3, activity.bannerDelay);
			}
			break;
		case 4:
			activity.getCardList();
			activity.getBannerListForHomePage();
			break;
		}
	}

}
