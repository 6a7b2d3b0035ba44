/*
 * Closes the recharge screen when message 3 arrives, which is the code AliPayThread posts with the
 * payment result. The screen closes whatever that result says; every message is logged, and other
 * codes are ignored.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.util.Logger;

final class PayResultHandler extends Handler {
    /** 支付宝支付 结果处理 **/
    final AccountRechargeActivity activity;

    PayResultHandler(AccountRechargeActivity rechargeactivity) {
        this.activity = rechargeactivity;
    }

    public final void handleMessage(Message msg) {
        Logger.logInfo("AccountRechargeActivity", "msg is " + msg.what);
        switch (msg.what) {
            // 支付完成
            case 3: {
                this.activity.finish();
                return;
            }
        }
    }
}
