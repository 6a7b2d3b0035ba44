package com.weltanex.android.app.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.weltanex.android.app.widget.wheel.adapter.WheelAdapter;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker: the adapter's item views scroll past a centre band, and the item in the band is
 * the current item. Listeners hear the new current item after setCurrentItem and when a drag or
 * fling comes to rest on another item.
 */
public class WheelView extends View implements Handler.Callback {

	private static final int MSG_SCROLL = 1;
	private static final int SCROLL_STEP_DELAY = 16;

	private WheelAdapter viewAdapter;
	private int visibleItems = 5;
	private int currentItem;
	// Pixels the items sit below their rest place, at most half an item either way.
	private int scrollingOffset;
	private int itemHeight;
	// The current item when the running scroll began, or -1 at rest.
	private int scrollStartItem = -1;
	private float lastTouchY;
	private int lastScrollerY;
	private VelocityTracker velocityTracker;
	private final int minFlingVelocity;
	private final Scroller scroller;
	private final Handler handler = new Handler(this);
	private final SparseArray<View> itemViews = new SparseArray<View>();
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
	private final Paint linePaint = new Paint();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
		linePaint.setColor(0xFFCCCCCC);
	}

	/**
	 * A shorter list moves the current item onto its last item without telling the listeners.
	 */
	public void setViewAdapter(WheelAdapter adapter) {
		viewAdapter = adapter;
		itemViews.clear();
		itemHeight = 0;
		currentItem = Math.max(0, Math.min(currentItem, getItemsCount() - 1));
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range is clamped; nothing happens while the wheel has no items. Listeners
	 * hear the new index when it differs from the old one.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		handler.removeMessages(MSG_SCROLL);
		scroller.forceFinished(true);
		scrollStartItem = -1;
		scrollingOffset = 0;
		index = Math.max(0, Math.min(index, count - 1));
		if (index != currentItem) {
			currentItem = index;
			notifyChanged();
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChanged() {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, currentItem);
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private View getItemView(int index) {
		View view = itemViews.get(index);
		if (view == null) {
			view = viewAdapter.getItemView(index, null, null);
			itemViews.put(index, view);
		}
		return view;
	}

	/**
	 * The height of the first item; an empty wheel or an item that measures 0 gets 40dp rows.
	 */
	private int getItemHeight() {
		if (itemHeight == 0 && getItemsCount() > 0) {
			View item = getItemView(0);
			int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			item.measure(unspecified, unspecified);
			itemHeight = item.getMeasuredHeight();
		}
		return itemHeight > 0 ? itemHeight : (int) (40 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(getItemHeight() * visibleItems, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getItemHeight();
		int width = getWidth();
		int bandTop = (getHeight() - height) / 2;
		int half = visibleItems / 2 + 1;
		int last = Math.min(getItemsCount() - 1, currentItem + half);
		for (int i = Math.max(0, currentItem - half); i <= last; i++) {
			View item = getItemView(i);
			if (item.getWidth() != width || item.getHeight() != height) {
				item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
				item.layout(0, 0, width, height);
			}
			canvas.save();
			canvas.translate(0, bandTop + (i - currentItem) * height + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, bandTop, width, bandTop, linePaint);
		canvas.drawLine(0, bandTop + height, width, bandTop + height, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				handler.removeMessages(MSG_SCROLL);
				scroller.forceFinished(true);
				if (scrollStartItem < 0) {
					scrollStartItem = currentItem;
				}
				lastTouchY = event.getY();
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				int delta = (int) (event.getY() - lastTouchY);
				if (delta != 0) {
					lastTouchY += delta;
					doScroll(delta);
				}
				break;

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocity = (int) velocityTracker.getYVelocity();
				velocityTracker.recycle();
				velocityTracker = null;
				lastScrollerY = 0;
				if (Math.abs(velocity) > minFlingVelocity) {
					// The fling stops at the first or the last item.
					int height = getItemHeight();
					scroller.fling(0, 0, 0, velocity, 0, 0,
							-((getItemsCount() - 1 - currentItem) * height + scrollingOffset),
							currentItem * height - scrollingOffset);
				}
				handler.sendEmptyMessage(MSG_SCROLL);
				break;
		}
		return true;
	}

	/**
	 * Moves the items down by delta pixels (up when negative); each half item passed moves the
	 * current item by one.
	 */
	private void doScroll(int delta) {
		int height = getItemHeight();
		int last = getItemsCount() - 1;
		scrollingOffset += delta;
		int item = currentItem - Math.round((float) scrollingOffset / height);
		item = Math.max(0, Math.min(item, last));
		scrollingOffset -= (currentItem - item) * height;
		currentItem = item;
		if ((item == 0 && scrollingOffset > 0) || (item == last && scrollingOffset < 0)) {
			scrollingOffset = 0;
		}
		invalidate();
	}

	/**
	 * One step of a fling, then of the settling onto the nearest item; the last step tells the
	 * listeners when the current item has changed since the touch began.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			doScroll(y - lastScrollerY);
			lastScrollerY = y;
		}
		if (scroller.isFinished() && scrollingOffset != 0) {
			lastScrollerY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset);
		}
		if (!scroller.isFinished()) {
			handler.sendEmptyMessageDelayed(MSG_SCROLL, SCROLL_STEP_DELAY);
		} else if (scrollStartItem >= 0) {
			int startItem = scrollStartItem;
			scrollStartItem = -1;
			if (startItem != currentItem) {
				notifyChanged();
			}
		}
		return true;
	}
}
