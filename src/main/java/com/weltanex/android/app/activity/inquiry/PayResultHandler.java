/*
 * Main-thread handler for payment results. A message with what 3 carries an Alipay result string.
 * When that status is "9000", it asks the activity to fetch the order status again. Every other
 * status and message code is only logged.
 */
package com.weltanex.android.app.activity.inquiry;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.net.utils.alipay.AlipayResult;
import com.weltanex.android.app.util.Logger;

final class PayResultHandler extends Handler {
    final PayforOrderActivity activity;

    PayResultHandler(PayforOrderActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message msg) {
        Logger.logInfo("PayforOrderActivity", "msg is " + msg.what);
        switch (msg.what) {
            case 3:
                // msg.obj must be the raw result String; another type would fail the cast.
                AlipayResult payResult = new AlipayResult((String) msg.obj);
                Logger.logInfo("PayforOrderActivity", "Pay result " + payResult.getResultStatus());
                if ("9000".equals(payResult.getResultStatus())) {
                    this.activity.getOrderStatus();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
