/*
 * Exercises two custom widgets inside a bare activity. A WheelView given three items must report a
 * change of its current item only once when the same item is set twice. A PullToRefreshLayout from
 * the inquiry hall layout must call onRefresh (and not onLoadMore) after a long downward drag,
 * keep its header open, and bring the header back to height 0 after finishLoading and some
 * settling time.
 */
package com.weltanex.android.app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.wheel.OnWheelChangedListener;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.widget.wheel.adapter.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	@Test
	public void aWheelReportsItsNewItem() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The wheel is built in code with null attributes rather than inflated from a layout.
		WheelView wheel = new WheelView(activity, null);
		wheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, new String[] {"a", "b", "c"}));
		final List<Integer> changes = new ArrayList<Integer>();
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView view, int newIndex) {
				changes.add(newIndex);
			}
		});
		wheel.setCurrentItem(2);
		// Setting item 2 again is not a change, so the listener list stays at one entry.
		wheel.setCurrentItem(2);
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[2]", changes.toString());
	}

	@Test
	public void aPullCallsTheRefreshListenerAndFinishingBringsItToRest() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// The layout is inflated only to get its PullToRefreshLayout by the refresh_view id.
		activity.setContentView(R.layout.inquiry_hall_main);
		PullToRefreshLayout layout = (PullToRefreshLayout) activity.findViewById(R.id.refresh_view);
		final List<String> calls = new ArrayList<String>();
		layout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout view) {
				calls.add("refresh");
			}

			@Override
			public void onLoadMore(PullToRefreshLayout view) {
				calls.add("more");
			}
		});
		long now = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The drag goes from y 10 to y 800, a 790-pixel pull down, which counts as pulling to
		// refresh rather than to load more.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 800, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 800, 0));
		assertEquals("[refresh]", calls.toString());
		// The first child is the header; while refreshing, it stays open with a positive height.
		View header = layout.getChildAt(0);
		assertTrue(header.getLayoutParams().height > 0);
		layout.finishLoading(0);
		// Gives the layout time to close the header before its height is checked.
		StandIns.settle(600);
		assertEquals(0, header.getLayoutParams().height);
	}
}
