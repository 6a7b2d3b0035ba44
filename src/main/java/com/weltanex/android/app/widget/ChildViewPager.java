package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * ViewPager inside a scrolling parent: sideways drags stay with the pager, and a tap (a touch that
 * ends where it began) goes to the OnSingleTouchListener with its point.
 */
public class ChildViewPager extends ViewPager {

	public interface OnSingleTouchListener {
		void onBannerTouch(PointF point);
	}

	private OnSingleTouchListener onSingleTouchListener;
	private final PointF downPoint = new PointF();
	private final int touchSlop;

	public ChildViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSingleTouchListener(OnSingleTouchListener listener) {
		onSingleTouchListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		float dx = Math.abs(event.getX() - downPoint.x);
		float dy = Math.abs(event.getY() - downPoint.y);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downPoint.set(event.getX(), event.getY());
				getParent().requestDisallowInterceptTouchEvent(true);
				break;

			case MotionEvent.ACTION_MOVE:
				// A mostly vertical drag goes back to the parent.
				getParent().requestDisallowInterceptTouchEvent(dx >= dy);
				break;

			case MotionEvent.ACTION_UP:
				if (onSingleTouchListener != null && dx < touchSlop && dy < touchSlop) {
					onSingleTouchListener.onBannerTouch(new PointF(event.getX(), event.getY()));
				}
				break;
		}
		return super.dispatchTouchEvent(event);
	}
}
