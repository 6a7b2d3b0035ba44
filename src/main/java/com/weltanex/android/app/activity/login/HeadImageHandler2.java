/*
 * Main-thread handler for the registration screen's avatar. Message 0 builds an image URL from the
 * download base, activity.imgurl and a "/press" suffix. It loads that image resized to the avatar
 * view's current width and height, then clears the view's background.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.ImageLoader;

final class HeadImageHandler2 extends Handler{
	
	final RegisterCommonUserActivity activity;
	
	HeadImageHandler2(RegisterCommonUserActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public final void handleMessage(Message msg){
		super.handleMessage(msg);
		switch(msg.what )
		{
		case 0:
			String imgUrl = AppConfig.fileDownloadUrl + activity.imgurl + "/press";
			ImageLoader.displayImageResized(activity.mHeadImage, imgUrl, activity.mHeadImage.getWidth(), activity.mHeadImage.getHeight(), true);
			activity.mHeadImage.setBackgroundResource(0);
			break;
		}
	}

}
