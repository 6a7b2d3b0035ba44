package com.weltanex.android.app.widget;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;

/**
 * Applies a bitmap (what 0) or a matrix (what 2) to a CustomPictureView on this handler's thread.
 */
final class ImageHandler extends Handler {

	final CustomPictureView imageView;

	ImageHandler(CustomPictureView view) {
		imageView = view;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {

			case 0: {
				Bitmap bitmap = (Bitmap) msg.obj;
				imageView.setImageBitmap(bitmap);
			}
			break;

			case 2: {
				// A matrix with a newer one queued behind it is skipped, so only the last of a burst
				// is applied.
				if (!hasMessages(2)) {
					imageView.setImageMatrix((Matrix) msg.obj);
				}
				break;
			}
		}
	}

}
