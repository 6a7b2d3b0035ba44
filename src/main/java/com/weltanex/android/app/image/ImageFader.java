package com.weltanex.android.app.image;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

/**
 * Fades the image view out over 500 ms, then sets the new bitmap once the fade has ended.
 */
public final class ImageFader {
	/**
	 * private fields
	 */
	private Bitmap bitmap = null;
	private ImageView imageView = null;

	public ImageFader(final ImageView imageView, final Bitmap bitmap) {
		this.imageView = imageView;
		this.bitmap = bitmap;
	}

	private final class SwapBitmapListener implements
			Animation.AnimationListener {
		@Override
		public final void onAnimationStart(final Animation arg0) {
		}

		@Override
		public final void onAnimationRepeat(final Animation arg0) {
		}

		@Override
		public final void onAnimationEnd(final Animation arg0) {

			// after the fade out the image is swapped in
			this.swapBitmap();

		}// end onAnimationEnd

		/**
		 * swaps the image in the image view
		 */
		private void swapBitmap() {

			// Runs only from onAnimationEnd, so the old image stays visible during the whole
			// fade-out.
			ImageFader.this.imageView.setImageBitmap(bitmap);

		}
	}

	public final void swapWithFade() {

		// set the fade animation
		AnimationSet set = new AnimationSet(true);
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		// With fill off, the view returns to full opacity after the fade, so the swapped bitmap
		// shows unfaded.
		animation.setFillEnabled(false);
		animation.setFillAfter(false);
		animation.setDuration(500);
		set.addAnimation(animation);

		// actually perform the fade
		animation.setAnimationListener(new SwapBitmapListener());
		imageView.startAnimation(set);
	}

}
