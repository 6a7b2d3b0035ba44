/*
 * ScrollView subclass whose constructors and scroll callbacks defer to ScrollView, with a setter
 * that keeps a ScrollToBottomListener.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollViewEx extends ScrollView {

	public ScrollViewEx(Context context) {
		super(context);
	}

	public ScrollViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollViewEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private ScrollToBottomListener scrollToBottomListener;

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// ScrollView applies the new scroll offset in this callback, so the super call must stay.
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (scrollY != 0 && null != scrollToBottomListener) {

		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollToBottomLintener(ScrollToBottomListener listener) {
		scrollToBottomListener = listener;
	}

	public interface ScrollToBottomListener {

	}

}
