/*
 * Builds 300 ms horizontal slides measured in parent widths, as in and out pairs for each
 * direction.
 */
package com.weltanex.android.app.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * Slide animations for a ViewFlipper: "next" moves pages to the left, "previous" to the right.
 */
public final class AnimationFactory {
	private static final long DURATION = 300;

	private AnimationFactory() {
	}

	public static Animation nextInAnimation() {
		return slide(1f, 0f);
	}

	public static Animation nextOutAnimation() {
		return slide(0f, -1f);
	}

	public static Animation previousInAnimation() {
		return slide(-1f, 0f);
	}

	public static Animation previousOutAnimation() {
		return slide(0f, 1f);
	}

	/**
	 * fromX and toX are fractions of the parent's width: 1 is one full width to the right, -1 one
	 * full width to the left, and Y stays at 0.
	 */
	private static Animation slide(float fromX, float toX) {
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromX,
				Animation.RELATIVE_TO_PARENT, toX,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		animation.setDuration(DURATION);
		return animation;
	}
}
