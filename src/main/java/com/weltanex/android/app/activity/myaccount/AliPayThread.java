/*
 * Runs an AliPay payment on a background thread and reports the outcome to the recharge screen.
 * pay blocks until the SDK returns, so it has to stay off the main thread. Its result string is
 * posted to the activity's handler with what = 3.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;
import com.weltanex.android.app.util.Logger;

final class AliPayThread extends Thread {

    final String orderInfo;
    final AccountRechargeActivity activity;

    AliPayThread(AccountRechargeActivity act, String order) {
        this.activity = act;
        this.orderInfo = order;
    }

    public final void run() {
        AliPay alipay = new AliPay(this.activity, this.activity.handler);
        String result = alipay.pay(this.orderInfo);
        Logger.logInfo("AccountRechargeActivity", "result = " + result);
        Message msg = new Message();
        msg.what = 3;
        msg.obj = result;
        this.activity.handler.sendMessage(msg);
    }
}
