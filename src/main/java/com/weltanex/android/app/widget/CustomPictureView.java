package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView for a picture that an ImageHandler fills and moves.
 */
public class CustomPictureView extends ImageView {

	public CustomPictureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
