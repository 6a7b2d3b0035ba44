/*
 * Handles payment results for the pay activity. Message 3 carries the raw Alipay result string,
 * which is parsed for its status.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.net.utils.alipay.AlipayResult;
import com.weltanex.android.app.util.Logger;

final class InquiryPayHandler extends Handler {

    final InquiryPayActivity activity;
    InquiryPayHandler(InquiryPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Logger.logInfo("InquiryPayActivity", "msg is " + msg.what);
        int what = msg.what;
        switch (what) {
            case 3:
                // msg.obj must be a String, or the cast throws.
                AlipayResult result = new AlipayResult((String) msg.obj);
                Logger.logInfo("InquiryPayActivity", "Pay result " + result.getResultStatus());
                String resultStatus = result.getResultStatus();
                // Only status "9000" closes the activity with result code 2. Any other status
                // leaves it open, and nothing here reports the outcome.
                if ("9000".equals(resultStatus)) {
                    activity.setResult(2);
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }
}
