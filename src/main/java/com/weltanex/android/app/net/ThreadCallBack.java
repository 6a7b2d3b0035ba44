package com.weltanex.android.app.net;

/**
 * Receives a request's reply on the main thread. resStatus 1: reply received; 2: no reply.
 */
public interface ThreadCallBack {
	void onCallbackFromThread(String response, int requestCode, int resStatus);
}
