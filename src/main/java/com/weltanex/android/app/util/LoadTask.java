/*
 * Runnable that fetches one image through ImageLoader2.loadBitmap with useCache fixed at true and
 * transform fixed at false, then posts the bitmap to the Handler as message 0. A null result posts
 * nothing, so the listener is not called.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class LoadTask implements Runnable {

	final String url;
	final int width;
	final int height;
	final boolean useCache;
	final boolean transform;
	final Handler handler;

	LoadTask(String url, int width, int height, Handler handler) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.useCache = true;
		this.transform = false;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Bitmap bubble = ImageLoader2.loadBitmap(url, width, height, useCache,
				transform);

		if (bubble != null) {
			Message msg = handler.obtainMessage(0, bubble);
			handler.sendMessage(msg);
		}
	}

}
