/*
 * On each chronometer tick, checks how much of the allowed call length is left and warns or hangs
 * up. The call start comes from the activity's mTalkTime and the limit in minutes from mMaxTime.
 */
package com.weltanex.android.app.activity.video;

import android.widget.Chronometer;

final class CallChronometerListener implements Chronometer.OnChronometerTickListener {
    final CallActivity activity;
    CallChronometerListener(CallActivity activity) {
        this.activity = activity;
    }
    @Override
    public final void onChronometerTick(Chronometer chronometer) {
        // A limit of zero or less disables all checks.
        if(activity.mMaxTime > 0) {
            long current = System.currentTimeMillis();
            // Despite the name, this holds the milliseconds elapsed since mTalkTime.
            long remain = (current - activity.mTalkTime);
            long full = activity.mMaxTime*1000L*60L;
            long difference = full - remain;
            // Example: mMaxTime 10 gives a full length of 600000 ms; 545000 ms elapsed leaves
            // 55000, under one minute, so the warning shows once. Later ticks skip it because
            // isShowNoTime is set, and once the difference goes negative the call is ended.
            if(difference < 60000 && !activity.isShowNoTime) {
                activity.isShowNoTime = true;
                activity.showErrorDialog("余额不足，还可以视频1分钟");
            } else if(difference < 0) {
                activity.mtcCallTermed(CallActivity.mCallId, "1000", true);
            }
        }
    }
    
}
