/*
 * Bitmap viewer with one-finger panning, two-finger zoom and tap detection, drawing through its
 * own Matrix. onTouchEvent never draws: it records pending state (mode, move deltas, scale,
 * scaleRatio, pinch midpoint) and calls invalidate, and onDraw uses that state to rebuild the
 * matrix. Mode 1 fits the bitmap to the view and sets minScale. Zoom then stays between minScale
 * and four times it, and a pan step is dropped if it would uncover an edge of the view. onLayout
 * must store the view size before drawing can fit anything.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.util.Logger;

public class ZoomImageView extends View {

	private Bitmap bitmap;
	private int viewWidth, viewHeight;
	private float imageWidth, imageHeight;
	/**
	 * Top-left offset of the scaled bitmap in view pixels: positive when the image is centered in
	 * a larger view, 0 or less when the image overflows.
	 */
	private float translateX, translateY;
	private float scale;
	/**
	 * Spacing ratio of the last applied pinch step, which onDraw uses to keep the pinch midpoint
	 * fixed.
	 */
	private float scaleRatio;
	/**
	 * Fit scale from mode 1; it is the lower zoom bound, and four times it is the upper bound.
	 */
	private float minScale;
	private Matrix matrix = new Matrix();
	/**
	 * -1 in both marks no previous pan point, so the next one-finger move starts with a zero
	 * delta.
	 */
	private float lastX = -1;
	private float lastY = -1;
	private float midX, midY;
	private int mode = 1; // 1->初始状态 2->放大 3->缩小 4移动
	private double lastSpan;
	/**
	 * Pending pan delta from onTouchEvent; onDraw adds it to the offsets in mode 4 and zeroes it.
	 */
	private float moveDx, moveDy;
	float downX, downY;

	View.OnClickListener clickListener;

	/**
	 * The listener is kept here instead of by View, so it fires only from the tap rule in
	 * onTouchEvent.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		this.clickListener = l;
	}

	long touchDownTime;

	public ZoomImageView(Context context) {
		super(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Distance between pointers 0 and 1; the event needs at least two pointers.
	 */
	private static double getFingerSpacing(MotionEvent event) {
		float x = Math.abs(event.getX(0) - event.getX(1));
		float y = Math.abs(event.getY(0) - event.getY(1));
		return Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			switch (mode) {
				case 1:
					if (bitmap != null) {
						matrix.reset();

						int bitmapWidth = bitmap.getWidth();
						int bitmapHeight = bitmap.getHeight();
						float dx = 0, dy = 0;
						String content = "**************************init bitmapWidth=" +bitmapWidth+";bitmapHeight="+bitmapHeight+";width="+viewWidth+";height="+viewHeight+";canvas.width="+canvas.getWidth()+";height="+canvas.getHeight();
						// Both sides fit, so the smaller ratio scales up and the spare axis is
						// centered. Example: view 1080x1920 and bitmap 540x540 give w 2 and h
						// about 3.56, so minScale is 2 and dy is (1920 - 1080) / 2 = 420.
						if (bitmapWidth <= viewWidth && bitmapHeight <= viewHeight) {
							// 第一种情况：图片小于裁剪区域
							float w = viewWidth / (1.0f * bitmapWidth);
							float h = viewHeight / (1.0f * bitmapHeight);
							if (w > h) {
								minScale = h;
								dx = (viewWidth - h * bitmapWidth) / 2;
							} else {
								minScale = w;
								dy = (viewHeight - w * bitmapHeight) / 2;
							}
							matrix.postScale(minScale, minScale);
							matrix.postTranslate(dx, dy);
							scale = minScale;
							translateX = dx;
							translateY = dy;
							imageWidth = bitmapWidth * minScale;
							imageHeight = bitmapHeight * minScale;
						} else {// 第二种情况：图片大于裁剪区域
							// The axis with the larger excess is fitted exactly. Example: view
							// 1080x1920 and bitmap 2160x1920 give a width excess of 1080 against
							// 0, so minScale is 0.5 and dy is (1920 - 960) / 2 = 480.
							if (bitmapWidth - viewWidth > bitmapHeight - viewHeight) {
								// 如果宽度差>高度差，则设图片宽和viewWidth相等
								minScale = viewWidth / (1.0f * bitmapWidth);
								matrix.postScale(minScale, minScale);
								dy = (viewHeight - bitmapHeight * minScale) / 2;
								matrix.postTranslate(0, dy);
								translateY = dy;
								scale = minScale;
							} else {
								// 否则，设图片高和viewHeight相等
								minScale = viewHeight / (1.0f * bitmapHeight);
								matrix.postScale(minScale, minScale);
								dx = (viewWidth - bitmapWidth * minScale) / 2;
								matrix.postTranslate(dx, 0);
								translateX = dx;
								scale = minScale;
							}
							imageWidth = bitmapWidth * minScale;
							imageHeight = bitmapHeight * minScale;
						}
						canvas.drawBitmap(bitmap, matrix, null);
					}
					break;

				case 4:
					if (bitmap != null) {
						matrix.reset();
						// The pending delta is applied once and cleared, so a redraw without a new
						// move does not shift the image again.
						translateX += moveDx;
						translateY += moveDy;
						moveDx = 0;
						moveDy = 0;
						matrix.postScale(scale, scale);
						matrix.postTranslate(translateX, translateY);
						canvas.drawBitmap(bitmap, matrix, null);
					}
					return;

				case 2:
				case 3:
					if (bitmap != null) {
						matrix.reset();
						matrix.postScale(scale, scale);

						float imgWidth = bitmap.getWidth() * scale;
						float imgHeight = bitmap.getHeight() * scale;
						float newLeftMargin = 0;
						float newTopMargin = 0;

						// An axis narrower than the view is centered. Otherwise scaleRatio*t + (1
						// - scaleRatio)*mid keeps the point under the pinch midpoint still, then
						// the result is clamped so no gap shows. Example: t -100, mid 500 and
						// ratio 1.2 give -220.
						if (imgWidth < viewWidth) {
							newLeftMargin = (viewWidth - imgWidth) / 2;
						} else {
							newLeftMargin = scaleRatio * translateX + (1 - scaleRatio) * midX;
							if (newLeftMargin > 0) {
								newLeftMargin = 0;
							} else if ((viewWidth - newLeftMargin) > imgWidth) {
								newLeftMargin = viewWidth - imgWidth;
							}
						}

						if (imgHeight < viewHeight) {
							newTopMargin = (viewHeight - imgHeight) / 2;
						} else {
							newTopMargin = scaleRatio * translateY + (1 - scaleRatio) * midY;
							if (newTopMargin > 0) {
								newTopMargin = 0;
							} else if ((viewHeight - newTopMargin) > imgHeight) {
								newTopMargin = viewHeight - imgHeight;
							}
						}
						matrix.postTranslate(newLeftMargin, newTopMargin);
						imageWidth = imgWidth;
						imageHeight = imgHeight;
						translateX = newLeftMargin;
						translateY = newTopMargin;
						canvas.drawBitmap(bitmap, matrix, null);
					}
					return;
			}
			if (bitmap != null)
				canvas.drawBitmap(bitmap, matrix, null);

		} catch (Exception e) {
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// The size is read only when the layout changed; onDraw and the pan limits use these
		// values.
		if (changed) {
			this.viewWidth = getWidth();
			this.viewHeight = getHeight();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {

			case MotionEvent.ACTION_DOWN: {
				downX = event.getX();
				downY = event.getY();
				touchDownTime = System.currentTimeMillis();
				Logger.logDebug("ZoomImageView", "-----------------down--------------touchTime=" + touchDownTime);
			}
			break;
			case MotionEvent.ACTION_POINTER_DOWN:
				if (event.getPointerCount() == 2) {
					// The second finger sets the spacing that the first pinch step is measured
					// against.
					lastSpan = getFingerSpacing(event);
				}
				break;

			case MotionEvent.ACTION_UP:
				lastX = -1;
				lastY = -1;
				Logger.logDebug("ZoomImageView", "-----------------up--------------time="
						+ (System.currentTimeMillis() - touchDownTime));
				// A tap is a release within 350 ms of the press. A move of more than 30 px zeroes
				// touchDownTime, which makes the elapsed time huge and rules out the tap.
				if ((System.currentTimeMillis() - touchDownTime) < 350
						&& clickListener != null) {
					clickListener.onClick(this);
					return true;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// The count still includes the lifting finger, so 2 means one finger remains.
				// Clearing the last point stops the image from jumping by the gap between the
				// fingers.
				if (event.getPointerCount() == 2) {
					lastX = -1;
					lastY = -1;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				if (Math.abs(event.getX() - downX) > 30 || Math.abs(event.getY() - downY) > 30) {
					touchDownTime = 0;
					Logger.logDebug("ZoomImageView", "-----------------ACTION_MOVE--------------touchTime=" + touchDownTime);
				}

				if (event.getPointerCount() == 1) {
					// 单指移动
					float x = event.getX();
					float y = event.getY();
					if (lastX == -1 && lastY == -1) {
						lastX = x;
						lastY = y;
					}
					mode = 4;
					moveDx = (x - lastX);
					moveDy = (y - lastY);

					// A step that would pull the left edge inside the view, or the right edge
					// short of it, is dropped whole. Example: translateX -50 and a step of +80
					// give 30 > 0, so moveDx becomes 0.
					if (translateX + moveDx > 0) {
						moveDx = 0;
					} else if (viewWidth - (translateX + moveDx) > imageWidth) {
						moveDx = 0;
					}
					if (translateY + moveDy > 0) {
						moveDy = 0;
					} else if (viewHeight - (translateY + moveDy) > imageHeight) {
						moveDy = 0;
					}

					invalidate();
					lastX = x;
					lastY = y;

				} else if (event.getPointerCount() == 2) {
					// 两只手指移动，放大或缩小

					float x0 = event.getX(0);
					float y0 = event.getY(0);
					float x1 = event.getX(1);
					float y1 = event.getY(1);
					midX = (x0 + x1) / 2;
					midY = (y0 + y1) / 2;

					double span = getFingerSpacing(event);
					if (span > lastSpan) {
						mode = 2;
					} else {
						mode = 3;
					}

					// A step is applied only while there is room in its direction, and lastSpan
					// advances only on an applied step.
					if ((mode == 2 && scale < minScale * 4) || (mode == 3 && scale > minScale)) {
						scaleRatio = (float) (span / lastSpan);
						scale *= scaleRatio;
						// Example: minScale 0.5, scale 1.8 and span 300 over 250 give ratio 1.2
						// and scale 2.16, which is clamped to 2.0.
						if (scale > minScale * 4) {
							scale = minScale * 4;
						} else if (scale < minScale) {
							scale = minScale;
						}

						invalidate();
						lastSpan = span;
					}
				}
				break;
		}
		return true;
	}

	/**
	 * mode is not reset, so the new bitmap is drawn under the current mode; only mode 1 refits it.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		invalidate();
	}
}
