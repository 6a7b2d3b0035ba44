/*
 * Receives the bitmap that a DownloadTask posts in msg.obj and hands it, with the URL captured at
 * construction, to an ImageCallback on the thread that created this Handler.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

/**
 * 异步加载带回调的图片的显示类。
 */
final class BitmapHandler extends Handler {

	final String imageUrl;

	final ImageLoader.ImageCallback callback;

	BitmapHandler(ImageLoader.ImageCallback callback, String imageUrl) {
		this.callback = callback;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (callback != null) {
			callback.onBitmapLoaded((Bitmap) msg.obj, imageUrl);
		}
	}
}
