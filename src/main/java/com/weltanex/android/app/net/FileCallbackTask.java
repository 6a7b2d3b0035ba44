/*
 * Captures one upload or download event on a worker thread so it can be posted and replayed
 * unchanged into its FileCallBack's callBackDown on the main thread.
 */
package com.weltanex.android.app.net;

/**
 * Hands one upload or download event to its FileCallBack on the main thread.
 */
final class FileCallbackTask implements Runnable {
	final FileCallBack callback;
	final int status;
	final int progress;
	final int requestCode;
	final String result;
	final Object obj;
	final String path;

	FileCallbackTask(FileCallBack callback, int status, int progress, int requestCode, String result, Object obj, String path) {
		this.callback = callback;
		this.status = status;
		this.progress = progress;
		this.requestCode = requestCode;
		this.result = result;
		this.obj = obj;
		this.path = path;
	}

	@Override
	public final void run() {
		// A null callback makes run throw NullPointerException.
		callback.callBackDown(status, progress, requestCode, result, obj, path);
	}
}
