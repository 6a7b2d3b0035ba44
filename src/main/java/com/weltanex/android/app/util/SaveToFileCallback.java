package com.weltanex.android.app.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows the loaded bitmap while the view still carries its URL, and saves it under the key.
 */
final class SaveToFileCallback implements ImageLoader.ImageCallback {

	final ImageView imageView;
	final String saveFileKey;

	SaveToFileCallback(ImageView imageView, String saveFileKey) {
		this.imageView = imageView;
		this.saveFileKey = saveFileKey;
	}

	@Override
	public final void onBitmapLoaded(Bitmap bitmap, String imageUrl) {
		if (bitmap != null) {
			if (imageView != null && imageUrl.equals((String) imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
			ImageLoader.saveBitmap(bitmap, saveFileKey);
		}
	}
}
