/*
 * Drives the inquiry screen's auto-refresh countdown: each message 5 takes 1000 ms off the
 * activity's time and either shows the remainder or reloads the data.
 */
package com.weltanex.android.app.activity.inquirymanage;

final class AutoRefreshHandler extends android.os.Handler {
final com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity;
AutoRefreshHandler(com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity activity) {
super();
this.activity = activity;
}
@Override
public final void handleMessage(android.os.Message msg) {
// counts down one second per tick and reloads the data once the time is up
if(msg.what==5){
	activity.time = activity.time-1000;
	// Example: time 2000 becomes 1000, so the text shows the remainder and the next tick is queued
	// on timerHandler; the next tick makes it 0, getManageData(false) runs and no tick is queued
	// here.
	if(activity.time <= 0){
		activity.getManageData(false);
	}else{
		activity.mAuto.setText(activity.getString(com.weltanex.android.app.R.string.inquirymanage_auto_inging, com.weltanex.android.app.util.DateUtil.formatTimestamp(activity.time, "mm分ss秒")));
		activity.timerHandler.sendEmptyMessageDelayed(5, 1000);
	}
		
}
}
}
