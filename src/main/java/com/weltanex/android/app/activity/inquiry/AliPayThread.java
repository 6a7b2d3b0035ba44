/*
 * Runs an AliPay payment away from the main thread and sends the raw result string to the
 * activity's handler as message code 3. InquiryPayHandler parses that code as an Alipay result.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.weltanex.android.app.util.Logger;

final class AliPayThread extends Thread {

    final InquiryPayActivity activity;
    final String payInfo;
    AliPayThread(InquiryPayActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        final AliPay alipay = new AliPay(activity, activity.handler);
        // pay returns its result directly, so this thread waits while the payment flow runs.
        final String result = alipay.pay(payInfo);
        Logger.logInfo("InquiryPayActivity", "result = " + result);

        Message msg = new Message();
        msg.what = 3;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
