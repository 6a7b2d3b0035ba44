/*
 * ImageView that recovers when drawing fails. If super.onDraw throws, for example on a recycled
 * bitmap, and the view's tag is a String, it uses that tag as a key to fetch a bitmap from
 * ImageLoader's cache and sets it on the view.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;

public class RecycleImageView extends ImageView {

	public RecycleImageView(Context context) {
		super(context);
	}

	public RecycleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecycleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		try {
			super.onDraw(canvas);

		} catch (Exception e) {
			Logger.logAlways("RecycleImageView", "RecycleImageView  -> onDraw() Canvas: trying to use a recycled bitmap");
			// A view without a String tag is left as it is after the failure.
			if (String.class.isInstance(getTag())) {
				String key = (String) getTag();
				int w = getMeasuredWidth();
				int h = getMeasuredHeight();
				setImageBitmap(ImageLoader.getCachedBitmap(key));
			}
		}
	}

}
