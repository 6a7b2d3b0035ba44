/*
 * Countdown handler for the common-user registration screen's verification button. On message 1 it
 * shows the shared UtilManager remaining time and re-posts message 1 through the activity's
 * mHandler a second later. Once the time is at or below zero it restores the button's label and
 * blue background, which ends the ticks.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.UtilManager;

final class IdentifyCodeHandler extends Handler {
final com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity;
IdentifyCodeHandler(com.weltanex.android.app.activity.login.RegisterCommonUserActivity activity) {
super();
this.activity = activity;
}
@Override
public final void handleMessage(android.os.Message msg) {

switch (msg.what){
	
case 1:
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
