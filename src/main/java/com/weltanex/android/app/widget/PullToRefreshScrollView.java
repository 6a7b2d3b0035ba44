package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * ScrollView whose child, given in the layout, is a vertical ViewGroup that can take header views.
 */
public class PullToRefreshScrollView extends ScrollView {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Puts header above the views of the child.
	 */
	public void addHeaderView(View header) {
		((ViewGroup) getChildAt(0)).addView(header, 0);
	}
}
