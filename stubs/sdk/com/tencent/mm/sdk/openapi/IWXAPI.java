// Stand-in for the WeChat SDK's IWXAPI: the app's link to WeChat (see WXAPIFactory).
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(BaseReq req);

	/** Passes WeChat's answer carried by the intent to the handler; false if the intent has none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
