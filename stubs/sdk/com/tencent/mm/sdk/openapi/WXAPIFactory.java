/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app. WeChat is "installed" and supports
 * the timeline; every request is accepted, and when the context that made the API is an
 * IWXAPIEventHandler it gets, on the main thread, an answer with ERR_OK.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public int getWXAppSupportAPI() {
				return Build.TIMELINE_SUPPORTED_SDK_INT;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				if (context instanceof IWXAPIEventHandler) {
					new Handler(Looper.getMainLooper()).post(() -> {
						BaseResp resp = new BaseResp();
						resp.errCode = BaseResp.ErrCode.ERR_OK;
						((IWXAPIEventHandler) context).onResp(resp);
					});
				}
				return true;
			}
		};
	}
}
