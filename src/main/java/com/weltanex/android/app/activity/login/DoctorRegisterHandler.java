/*
 * Handler for the doctor registration screen. Message 0 loads the uploaded head image into
 * mHeadImage at the view's current size and clears its background. Message 1 redraws the
 * verification-code button from the shared remaining time.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.util.ImageLoader;

final class DoctorRegisterHandler extends Handler {

final com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity;

DoctorRegisterHandler(com.weltanex.android.app.activity.login.RegisterDoctorUserActivity activity) {
super();
this.activity = activity;
}

@Override
public final void handleMessage(android.os.Message msg) {

switch (msg.what){
case 0 :
	String imgurl = AppConfig.fileDownloadUrl+activity.imgurl+"/press";
	// Width and height are read when the message is handled, so they are 0 if the view has not
	// been laid out yet.
	ImageLoader.displayImageResized(activity.mHeadImage, imgurl, activity.mHeadImage.getWidth(),activity.mHeadImage.getHeight(), true);
	activity.mHeadImage.setBackgroundResource(0);
	break;
case 1:
	// While time remains, the button shows it and message 1 is re-posted a second later; at zero
	// or below it gets its label and blue background back and the ticks stop.
	if(UtilManager.mRemainTime<=0){
		activity.mGetIdentifyingCode.setText(R.string.drawmoneyin_validtext);
		activity.mGetIdentifyingCode.setBackgroundResource(R.drawable.button_blue_round_selector);
		
	}else{
		activity.mGetIdentifyingCode.setText(String.format(activity.getString(R.string.reamin_time), UtilManager.mRemainTime));
		activity.mHandler.sendEmptyMessageDelayed(1, 1000);
	}
	
	break;
		
}


}
}
