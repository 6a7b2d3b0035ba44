// Stand-in for the WeChat SDK's ConstantsAPI: the request types a BaseReq reports.
package com.tencent.mm.sdk.constants;

public final class ConstantsAPI {
	public static final int COMMAND_SENDMESSAGE_TO_WX = 1;
	public static final int COMMAND_GETMESSAGE_FROM_WX = 2;
	public static final int COMMAND_SHOWMESSAGE_FROM_WX = 3;

	private ConstantsAPI() {
	}
}
