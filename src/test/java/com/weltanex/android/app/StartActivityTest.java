/*
 * Drives StartActivity's welcome pager under Robolectric and checks where its last page leads. A
 * tap on the last page's image starts LoginActivity, and so does a leftward drag on that page,
 * which starts it only once. When the screen is opened with a "type" extra of 1, the same tap only
 * finishes the screen. The first two tests prepare the backend through StandIns; the third needs
 * no network.
 */
package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.weltanex.android.app.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Selects the adapter's last item, then returns the image inside the pager's last child view,
	 * which is taken here to be that page.
	 */
	private static View lastPageImage(StartActivity start) {
		ViewPager pager = (ViewPager) start.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		return pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image);
	}

	@Test
	public void lastWelcomePageOpensLogin() throws Exception {
		StandIns.backend();
		StartActivity start = StandIns.start(StartActivity.class, new Intent());
		lastPageImage(start).performClick();
		StandIns.settle(100);
		assertEquals(LoginActivity.class, StandIns.follow(start).getClass());
	}

	@Test
	public void aLeftSwipeOnTheLastWelcomePageOpensLoginOnce() throws Exception {
		StandIns.backend();
		StartActivity start = StandIns.start(StartActivity.class, new Intent());
		ViewPager pager = (ViewPager) start.findViewById(R.id.guide_viewpager);
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		// All four events share one timestamp. The x value falls from 400 to 250 to 200, a
		// 200-pixel drag to the left split over two moves with settling in between. The second
		// move is what checks that a drag already past the end does not start Login again.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400, 100, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 250, 100, 0));
		StandIns.settle(100);
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 200, 100, 0));
		StandIns.settle(100);
		assertEquals(LoginActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// Reading the queue a second time must give null, which proves the two moves queued only
		// one start.
		assertNull(shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void fromAboutTheLastPageOnlyCloses() {
		// With "type" set to 1, the last page finishes the screen and queues no activity.
		StartActivity start = StandIns.start(StartActivity.class, new Intent().putExtra("type", 1));
		lastPageImage(start).performClick();
		assertTrue(start.isFinishing());
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}
}
