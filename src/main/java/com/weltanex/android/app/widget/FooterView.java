/*
 * Shows the friend_load_more string centred in the view; the text is set once in the constructor,
 * and the class adds nothing else.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.weltanex.android.app.R;

/**
 * List footer that offers to load more.
 */
public class FooterView extends TextView {

	public FooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setText(R.string.friend_load_more);
	}
}
