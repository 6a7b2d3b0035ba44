/*
 * Stand-in for the Alipay SDK's AliPay. A billing stand-in: nothing is paid, and pay() answers at once
 * as if the user had cancelled (resultStatus 6001), so the app's own check sees the order unpaid.
 */
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {

	/** The order this stand-in was last asked to pay, as the payment service would have received it. */
	public static String lastOrderInfo;

	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		return "resultStatus={6001};memo={user cancelled};result={}";
	}
}
