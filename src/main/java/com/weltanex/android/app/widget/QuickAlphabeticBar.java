/*
 * Vertical index strip that draws 27 labels, '#' then A to Z, in equal slots and turns touches
 * into list jumps. A touch's Y position picks a slot. If alphaIndexer maps that label to a
 * position, the ListView scrolls there, and the label is written to dialogView. selectedIndex
 * holds the highlighted slot, which onDraw paints in the selected color. AlphaHandler handles the
 * popup timing: message 0 shows the popup and hides it 1500 ms later, and a release sends message
 * 1 after 100 ms to hide it and clear the highlight.
 */
package com.weltanex.android.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.util.Logger;

import java.util.HashMap;

public class QuickAlphabeticBar extends ImageButton {

	TextView dialogView;
	private ListView listView;
	private TouchActionListener touchActionListener;
	/**
	 * Last label touched; AlphaHandler copies it into the popup.
	 */
	String selectedLetter = "";
	private String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
	private HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
	Handler handler = new AlphaHandler(this);
	Paint paint = new Paint();
	boolean touching = false;
	int selectedIndex = -1;
	private Context context;

	public QuickAlphabeticBar(final Context context) {
		super(context);
		this.context = context;
	}

	public QuickAlphabeticBar(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public QuickAlphabeticBar(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int height = getHeight();
		final int width = getWidth();
		// The slot height is an integer, so any remainder of the height stays blank at the bottom.
		// Example: a height of 540 gives 20 per slot.
		final int singleHeight = height / letters.length;
		final float textSize = context.getResources().getDimension(R.dimen.quick_alpha_font_size);
		final int commonColor = context.getResources().getColor(R.color.quick_alpha_font_common_color);
		final int selectedColor = context.getResources().getColor(R.color.quick_alpha_font_color);
		final Paint p = paint;
		p.setTextSize(textSize);
		final Paint.FontMetrics fm = p.getFontMetrics();
		final double textHeight = Math.ceil(fm.descent - fm.top);
		for (int i = 0; i < letters.length; i++) {

			paint.setColor(commonColor);
			paint.setFakeBoldText(true);
			paint.setTextSize(textSize);
			// 设置反锯齿，增加视觉效果
			paint.setAntiAlias(true);
			if (i == selectedIndex) {
				paint.setColor(selectedColor);
			}
			float xPos = width / 2 - paint.measureText(letters[i]) / 2;
			// The baseline sits at the bottom of slot i: with 20 px slots, 'C' (i = 3) is drawn at
			// y = 80.
			canvas.drawText(letters[i], xPos, singleHeight * i + singleHeight, paint);
			// The paint is reset after each label, which is why size, bold, antialias and color
			// are set again at the top of the loop.
			paint.reset();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (null != touchActionListener) {
		}
		final int action = event.getAction();

		final float y = event.getY();
		final int oldChoose = selectedIndex;
		// Shadows the field and uses the same slot math as onDraw. Example: height 540 and y = 95
		// give 95 / 20 = 4, label 'D'. A touch below the strip gives 27 or more and is ignored.
		final int selectedIndex = (int) (y / (getHeight() / letters.length));

		Logger.logDebug("tag", "### Quick bar ,selecteIndex:" + selectedIndex + ",length:"
				+ letters.length + ",choose:" + this.selectedIndex);

		if (selectedIndex >= 0 && selectedIndex < letters.length) {
			final String letter = letters[selectedIndex];
			if (null != letter) {
				if (null != alphaIndexer) {
					if (alphaIndexer.containsKey(letter)) {
						if (listView != null) {

							int position = alphaIndexer.get(letter);
							// alphaIndexer positions exclude list headers, so the header count is
							// added before scrolling.
							if (listView.getHeaderViewsCount() > 0) {
								listView.setSelectionFromTop(position + listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(position, 0);
							}
						}

					}
				}
			}

			selectedLetter = letters[selectedIndex];
			if (dialogView != null) {

				dialogView.setText(selectedLetter);


			}
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN: {

				touching = true;
				if (oldChoose != selectedIndex) {
					if (selectedIndex > 0 && selectedIndex < letters.length) {
						this.selectedIndex = selectedIndex;
						invalidate();
					}
				}

				// Only an INVISIBLE popup triggers message 0, so moves while it is shown just
				// update its text above.
				if (dialogView != null && dialogView.getVisibility() == View.INVISIBLE) {
					handler.sendEmptyMessage(0);
				}
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if (oldChoose != selectedIndex) {
					if (selectedIndex > 0 && selectedIndex < letters.length) {
						this.selectedIndex = selectedIndex;
						invalidate();
					}
				}

				if (dialogView != null && dialogView.getVisibility() == View.INVISIBLE) {
					handler.sendEmptyMessage(0);
				}
				break;
			}
			case MotionEvent.ACTION_UP: {

				touching = false;
				this.selectedIndex = -1;
				invalidate();
				// When this hide runs, AlphaHandler first removes the pending 1500 ms hide.
				handler.sendEmptyMessageDelayed(1, 100);
			}
			default:
				break;
		}

		// The result decides whether this view keeps receiving the rest of the gesture after
		// ACTION_DOWN.
		return super.onTouchEvent(event);
	}

	/**
	 * Maps a label to its row position, not counting headers; with a null map, touches do not
	 * scroll the list.
	 */
	public void setAlphaIndexer(HashMap<String, Integer> alphaIndexer) {
		this.alphaIndexer = alphaIndexer;
	}

	public void setDialogText(TextView dialogView2) {
		this.dialogView = dialogView2;
		// Queues a hide so that the new popup starts hidden and no slot stays highlighted.
		handler.sendEmptyMessage(1);
	}

	public void setHight(float h) {
	}

	public void setListView(ListView mList) {
		this.listView = mList;
	}

	public void setTouchActionListener(TouchActionListener touchActionListener) {
		this.touchActionListener = touchActionListener;
	}

	public interface TouchActionListener {

	}

}
