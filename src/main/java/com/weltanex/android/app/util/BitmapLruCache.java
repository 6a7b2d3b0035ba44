package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache<String, Bitmap> {

	BitmapLruCache(int cacheSize) {
		super(cacheSize);
	}

	@Override
	protected final void entryRemoved(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		Logger.logDebug(ImageLoader.TAG, "entryRemoved oldValue=" + oldValue
				+ ";evicted=" + evicted + ";cacheSize=" + ImageLoader.cacheSize);
		// An evicted bitmap is not recycled: an image view may still show it, and drawing a
		// recycled bitmap throws. The collector frees it once no view holds it.
	}

	@Override
	protected final int sizeOf(String key, Bitmap value) {
		// Size is in KB to match cacheSize; integer division counts images under 1 KB as 0.
		return value.getByteCount() / 1024;
	}

}
