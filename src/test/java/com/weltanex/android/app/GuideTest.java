/*
 * Checks the guide screens that close on a touch or a button: the home guide, the chat guide
 * chosen by its type and role extras, the paged doctor guide and the degrade notice. Each test
 * starts its own activity through StandIns.start and needs no backend.
 */
package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

	private static MotionEvent touch() {
		long now = SystemClock.uptimeMillis();
		// A single down event at (10,10), stamped with the current uptime, is the touch the guide
		// reacts to.
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
	}

	@Test
	public void homeGuideShowsItsPictureAndATouchClosesIt() {
		GuideActivity guide = StandIns.start(GuideActivity.class, new Intent());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guide).getVisibility());
		assertEquals(View.GONE, guide.findViewById(R.id.guideTop).getVisibility());
		// A positive height shows the picture was sized, not left at zero.
		assertTrue(guide.findViewById(R.id.guide).getLayoutParams().height > 0);
		guide.dispatchTouchEvent(touch());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void chatGuideShowsThePicturesOfTheRole() {
		// Type 2 selects the chat guide; the role string decides which pictures it shows, here the
		// bottom one.
		GuideActivity guide = StandIns.start(GuideActivity.class,
				new Intent().putExtra("type", 2).putExtra("myRole", "1099"));
		assertEquals(View.GONE, guide.findViewById(R.id.guide).getVisibility());
		assertEquals(View.VISIBLE, guide.findViewById(R.id.guideBottom).getVisibility());
	}

	@Test
	public void doctorGuidePagesOnAndClosesAfterTheLast() {
		DoctorGuideActivity guide = StandIns.start(DoctorGuideActivity.class, new Intent());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.banner);
		TextView next = (TextView) guide.findViewById(R.id.next);
		assertEquals(4, ((LinearLayout) guide.findViewById(R.id.banner_dot)).getChildCount());
		// Three Next clicks reach pages 1 to 3 of the four pages counted by the dots; settle lets
		// the pager's scroll finish before the current item is read.
		for (int page = 1; page < 4; page++) {
			next.performClick();
			StandIns.settle(50);
			assertEquals(page, pager.getCurrentItem());
		}
		// On the last page the button carries the enter label, and only the click after that
		// finishes the guide.
		assertEquals(guide.getString(R.string.enter_now), next.getText().toString());
		assertFalse(guide.isFinishing());
		next.performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void degradeNoticeHoldsBackAndClosesOnOk() {
		DegradeActivity notice = StandIns.start(DegradeActivity.class, new Intent().putExtra("result", "1"));
		assertEquals(notice.getString(R.string.cancel_auth),
				((TextView) notice.findViewById(R.id.content)).getText().toString());
		// A true return (the key was consumed) together with the screen not finishing shows that
		// back is swallowed.
		assertTrue(notice.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(notice.isFinishing());
		notice.findViewById(R.id.ok).performClick();
		assertTrue(notice.isFinishing());
		// OK only closes the notice and starts nothing else.
		assertNull(shadowOf(notice).getNextStartedActivity());
	}
}
