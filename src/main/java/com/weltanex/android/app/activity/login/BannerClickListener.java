/*
 * Opens a screen for a tapped home-page banner. The clicked view's tag gives an index into the
 * activity's banner list, and that banner's actionType picks the target. Type 1 opens a web page
 * from actionUrl. Types 2, 3 and 4 parse actionId as an integer and pass it on as the circle,
 * inquiry or topic id. Nothing starts when the URL or id is blank, when the id is not a number, or
 * when it is not above zero.
 */
package com.weltanex.android.app.activity.login;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.quanzi.ExchangeTopicListActivity;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.model.Banner;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;

final class BannerClickListener implements OnClickListener{
	
	final MainActivity activity;
	
	BannerClickListener(MainActivity activity)
	{
		this.activity = activity;
	}



	@Override
	public final void onClick(View v){
		// The tag must be an Integer set when the banner view was bound; it is used directly as an
		// index into activity.banners.
		int pos = (Integer) v.getTag();
		Banner room = activity.banners.get(pos);
		Logger.logDebug(activity.TAG, "-------------pos=" + pos);
		if(room.actionType == 1) {
			Intent intent = new Intent(activity, WebViewActivity.class);
			if(!StringUtil.isBlank(room.actionUrl)) {
				intent.putExtra("title", activity.getString(R.string.browse));
				intent.putExtra("url", room.actionUrl);
				activity.startActivity(intent);
			}
		} else if(room.actionType == 2) {
			Intent intent = new Intent(activity, ExchangeTopicListActivity.class);
			if(!StringUtil.isBlank(room.actionId)) {
				try{
					// A non-numeric actionId such as "abc" throws NumberFormatException, which is
					// caught below, so no screen opens; "0" or "-3" parses but fails the id > 0
					// check.
					int id = Integer.valueOf(room.actionId);
					if(id > 0) {
						intent.putExtra("circleId", id);
						activity.startActivity(intent);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(room.actionType == 4) {
			Intent intent = new Intent(activity, QuanziBrowserAcitivity.class);
			if(!StringUtil.isBlank(room.actionId)) {
				try{
					int id = Integer.valueOf(room.actionId);
					if(id > 0) {
						intent.putExtra("topicId", id);
						// Extra flag telling the topic screen it was entered from the main screen.
						intent.putExtra("from_main_enter", true);
						activity.startActivity(intent);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		} else if(room.actionType == 3) {
			Intent intent = new Intent(activity, InquiryChatActivity.class);
			if(!StringUtil.isBlank(room.actionId)) {
				try{
					int id = Integer.valueOf(room.actionId);
					if(id > 0) {
						intent.putExtra("inquiryId", id);
						activity.startActivity(intent);
					}
				}catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
