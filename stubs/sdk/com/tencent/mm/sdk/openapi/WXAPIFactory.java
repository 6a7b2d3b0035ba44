/*
 * Stand-in for the WeChat SDK's WXAPIFactory and the WeChat app. WeChat is "installed" and supports
 * the timeline; every request is accepted, and WeChat answers ERR_OK by starting the activity that
 * made the API again (single top), the answer in the intent, which handleIntent passes to the
 * activity's IWXAPIEventHandler.onResp.
 */
package com.tencent.mm.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.Build;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class WXAPIFactory {

	/** The intent extra that carries WeChat's answer (its errCode). */
	static final String ERR_CODE = "_wxapi_baseresp_errcode";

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
				Intent answer = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				if (!(context instanceof Activity)) {
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(answer.putExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK));
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || !intent.hasExtra(ERR_CODE)) {
					return false;
				}
				BaseResp resp = new BaseResp();
				resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_OK);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
