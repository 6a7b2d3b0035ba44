/*
 * Callback used by ImageLoader.displayImageResized. When a download finishes, it fades the bitmap
 * into the ImageView with ImageFader, but only if the bitmap is non-null and the view's tag still
 * equals the loaded URL. The tag check keeps a view that was since given another URL from showing
 * a stale image.
 */
package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.weltanex.android.app.image.ImageFader;

/**
 * 界面加载图片动画显示
 */
final class FadeInCallback implements ImageLoader.ImageCallback {

	final ImageView imageView;

	FadeInCallback(ImageView imageView1) {
		this.imageView = imageView1;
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
				ImageFader fader = new ImageFader(imageView, imageDrawable);
				fader.swapWithFade();
			}
		}
	}

}
