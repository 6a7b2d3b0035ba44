/*
 * Drives the label of FindPasswordActivity's verification-code button from the countdown value in
 * UtilManager.mRemainTime. The handler reads that value but never changes it.
 */
package com.weltanex.android.app.activity.login;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.UtilManager;

final class CountdownHandler extends Handler {
    final FindPasswordActivity mActivity;

    CountdownHandler(FindPasswordActivity paramActivity) {
        mActivity = paramActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            // At zero or below, the button gets its normal label and blue background back, and no
            // further message is scheduled, which ends the loop.
            if (UtilManager.mRemainTime <= 0) {
                mActivity.mGetVerify.setText(R.string.drawmoneyin_validtext);
                mActivity.mGetVerify.setBackgroundResource(R.drawable.button_blue_round_selector);
            } else {
                mActivity.mGetVerify.setText(String.format(
                        mActivity.getString(R.string.reamin_time),
                        UtilManager.mRemainTime));
                // Message 1 is queued again after one second, so the remaining-time label
                // refreshes once a second while time is left.
                mActivity.mHandler.sendEmptyMessageDelayed(1, 1000L);
            }
            break;
        default:
            break;
        }
    }
}
