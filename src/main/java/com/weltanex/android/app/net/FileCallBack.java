package com.weltanex.android.app.net;

/**
 * Receives upload and download events on the main thread. status 2: progress (percent in
 * progress); 3: download done (result the url, obj the Bitmap or null, path the file); 4: upload
 * done (result the server's reply, obj and path the local file); 5: failed.
 */
public interface FileCallBack {
	void callBackDown(int status, int progress, int requestCode, String result, Object obj, String path);
}
