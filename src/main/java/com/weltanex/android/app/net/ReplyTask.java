package com.weltanex.android.app.net;

/**
 * Hands a request's reply to its ThreadCallBack on the main thread, unless it was cancelled.
 */
final class ReplyTask implements Runnable {
	final BaseRequest request;
	final String response;
	final int resStatus;

	ReplyTask(BaseRequest request, String response, int resStatus) {
		this.request = request;
		this.response = response;
		this.resStatus = resStatus;
	}

	@Override
	public final void run() {
		if (!request.cancelled) {
			request.callBack.onCallbackFromThread(response, request.requestCode, resStatus);
		}
	}
}
