/*
 * Counterpart of BitmapHandler for ImageLoader2: it relays the bitmap in a posted message's obj to
 * a LoadCallback, together with the URL captured at construction.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class ListenerHandler extends Handler {

	final String imageUrl;
	final ImageLoader2.LoadCallback listener;

	ListenerHandler(ImageLoader2.LoadCallback listener, String imageUrl) {
		this.listener = listener;
		this.imageUrl = imageUrl;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (listener != null) {
			listener.onBitmapLoaded((Bitmap) msg.obj, imageUrl);
		}
	}
}
