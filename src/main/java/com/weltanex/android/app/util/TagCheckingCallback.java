/*
 * LoadCallback that puts a loaded bitmap into its ImageView only when the bitmap is non-null and
 * the view's tag still equals the loaded URL; it does the same check as ImageViewCallback but
 * without logging.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Listener 检测ImageView是否匹配的类
 */
final class TagCheckingCallback implements ImageLoader2.LoadCallback {

	final ImageView imageView;

	TagCheckingCallback(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(Bitmap imageDrawable, String imageUrl) {
		if (imageDrawable != null) {
			if (imageView != null
					&& imageUrl.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(imageDrawable);
			}
		}
	}

}
