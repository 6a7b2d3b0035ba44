/*
 * Runs an AliPay payment for PayforOrderActivity away from the main thread. It posts the raw
 * result string to that activity's handler as message code 3.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.weltanex.android.app.util.Logger;

final class PayforOrderPayThread extends Thread {

    final PayforOrderActivity activity;
    final String payInfo;

    PayforOrderPayThread(PayforOrderActivity activity, String payInfo) {
        this.activity = activity;
        this.payInfo = payInfo;
    }

    @Override
    public final void run() {
        final AliPay alipay = new AliPay(activity, activity.handler);
        // pay returns its result directly, so this thread waits while the payment flow runs.
        final String result = alipay.pay(payInfo);

        Logger.logInfo("PayforOrderActivity", "result = " + result);

        Message msg = new Message();
        msg.what = 3;
        msg.obj = result;
        activity.handler.sendMessage(msg);
    }
}
