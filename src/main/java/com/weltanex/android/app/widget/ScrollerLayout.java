/*
 * LinearLayout that animates its scroll offset with a Scroller. Each computeScroll during drawing
 * applies the Scroller's current position and requests another frame until the animation ends.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class ScrollerLayout extends LinearLayout {

	private Scroller scroller;

	public ScrollerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// postInvalidate schedules the next draw, which calls computeScroll again.
			postInvalidate();
		}
		super.computeScroll();
	}

}
