package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.weltanex.android.app.common.StoragePaths;

/**
 * Loads an image URL into an ImageView through ImageLoader's memory and disk caches; misses are
 * loaded on ImageLoader's thread pool and shown while the view still carries the URL as its tag.
 */
public final class ImageLoader2 {

	private ImageLoader2() {
	}

	public static void displayImage(ImageView imageView, String imageUrl,
			int width, int height) {
		if (StringUtil.isBlank(imageUrl)) {
			return;
		}
		imageView.setTag(imageUrl);
		Bitmap bitmap;
		synchronized (ImageLoader.memoryCache) {
			bitmap = ImageLoader.memoryCache.get(imageUrl);
		}
		if (bitmap != null && !bitmap.isRecycled()) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The handler is made here, on the calling (UI) thread, and delivers there.
		ImageLoader.threadPool.execute(new LoadTask(imageUrl, width, height,
				new ListenerHandler(new TagCheckingCallback(imageView), imageUrl)));
	}

	/**
	 * Reads the disk cache (when useCache) or else downloads; runs off the UI thread.
	 */
	static Bitmap loadBitmap(String imageUrl, int width, int height,
			boolean useCache, boolean transform) {
		if (useCache) {
			Bitmap bitmap = BitmapUtil.decodeSampledFile(
					StoragePaths.getStoragePath(true) + StringUtil.digestHex(imageUrl),
					width, height);
			if (bitmap != null) {
				if (transform) {
					bitmap = BitmapUtil.toRoundBitmap(bitmap);
				}
				synchronized (ImageLoader.memoryCache) {
					ImageLoader.memoryCache.put(imageUrl, bitmap);
				}
				return bitmap;
			}
		}
		return ImageLoader.downloadBitmap(imageUrl, width, height, true, false,
				transform);
	}

	public interface LoadCallback {

		void onBitmapLoaded(Bitmap bitmap, String imageUrl);

	}
}
