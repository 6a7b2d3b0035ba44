package com.weltanex.android.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 */
public class AutoLineLayout extends ViewGroup {

	public AutoLineLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// Without a width limit everything stays on one line.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		setMeasuredDimension(width == Integer.MAX_VALUE ? Math.max(getSuggestedMinimumWidth(), singleLineWidth())
				: getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(placeChildren(width, false), heightMeasureSpec));
	}

	/**
	 * Returns the width the visible children take when all are placed on one line.
	 */
	private int singleLineWidth() {
		int lineWidth = getPaddingLeft() + getPaddingRight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				lineWidth += child.getMeasuredWidth();
			}
		}
		return lineWidth;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		placeChildren(r - l, true);
	}

	/**
	 * Walks the children line by line within width, laying them out when layout is set; returns
	 * the height they take.
	 */
	private int placeChildren(int width, boolean layout) {
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			int childWidth = child.getMeasuredWidth();
			if (x > getPaddingLeft() && x + childWidth > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
			}
			x += childWidth;
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		return y + lineHeight + getPaddingBottom();
	}
}
