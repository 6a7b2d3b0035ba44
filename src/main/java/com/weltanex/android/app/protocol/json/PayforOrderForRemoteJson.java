/*
 * Declares no fields; its constructor only calls BaseJson's no-argument constructor.
 */
package com.weltanex.android.app.protocol.json;

/**
 * 远程会诊订单支付接口
 */
public class PayforOrderForRemoteJson extends BaseJson {


	public PayforOrderForRemoteJson() {
		super();
	}
}
