/*
 * Callback used by ImageLoader.loadImageInto. Once a download posts its bitmap, it sets the bitmap
 * on the ImageView only when the bitmap is non-null and the view's tag still equals the URL. This
 * way a view that has since been reassigned to another URL keeps its newer image.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 填充View的ImageView对象。
 */
final class ImageViewCallback implements ImageLoader.ImageCallback {

	final ImageView imageView;

	ImageViewCallback(ImageView imageViewCallback) {
		this.imageView = imageViewCallback;
	}

	@Override
	public final void onBitmapLoaded(Bitmap imageDrawable, String imageUrl) {
		Logger.logDebug(ImageLoader.TAG, "imageDrawable=" + imageDrawable
				+ ";view=" + imageDrawable + ";imageUrl=" + imageUrl);

		if (imageView != null) {
			Logger.logDebug(ImageLoader.TAG,
					"view.getTag=" + imageView.getTag());
		}

		if (imageDrawable != null) {
			if (imageView != null
					&& imageUrl.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(imageDrawable);
			}
		}
	}

}
