/*
 * Background job that downloads one image through ImageLoader.downloadBitmap, which also fills the
 * disk and memory caches. Only on success does it post the bitmap to the Handler, as message 0
 * with the bitmap in obj. When the result is null nothing is posted, so the callback behind the
 * Handler never runs.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 图片加载异步线程。
 * 加载图片成功后，通知消息队列
 */
final class DownloadTask implements Runnable {

	final String url;

	final int width;

	final int height;

	final boolean useSdCache;

	/** 是否拉伸 */
	final boolean sampleAfterLoad;

	final boolean cacheTransformed;

	final Handler handler;

	DownloadTask(String url, int width, int height, boolean useSdCache,
			boolean cacheTransformed, Handler handler) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.useSdCache = useSdCache;
		this.sampleAfterLoad = false;
		this.cacheTransformed = cacheTransformed;
		this.handler = handler;
	}

	@Override
	public final void run() {
		Bitmap bubble = ImageLoader.downloadBitmap(url, width, height,
				useSdCache, sampleAfterLoad, cacheTransformed);
		if (bubble != null) {
			Message msg = handler.obtainMessage(0, bubble);
			handler.sendMessage(msg);
		}
	}
}
