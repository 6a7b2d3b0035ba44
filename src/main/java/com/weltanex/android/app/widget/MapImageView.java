package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Body picture; mapKey names the map of body parts that its grid cells belong to.
 */
public class MapImageView extends ImageView {

	public String mapKey;

	public MapImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
