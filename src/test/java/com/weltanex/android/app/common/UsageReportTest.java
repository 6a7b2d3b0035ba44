/*
 * Checks that leaving the app reports how long it was in front. Each test opens one screen and
 * takes it through its full lifecycle, advances the main looper so delayed work can run, then
 * counts the "api/report/reportRunTime?" lines in the Backend request log. setUp clears AppState's
 * activity list and zeroes its private startedCount, so every test begins with no screen counted
 * as started. With a saved token, exactly one report is sent and the stored run time is emptied.
 * Without a token, nothing is sent and the stored run time is kept.
 */
package com.weltanex.android.app.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.setting.AboutCinyiActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UsageReportTest {

	private Backend backend;
	private Context app;

	/** As in a new process: the activities of earlier tests in this JVM were never stopped or destroyed. */
	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// Clearing the list alone is not enough: startedCount is private and static, so it is
		// reset through reflection, with null as the target.
		AppState.activityList.clear();
		Field started = AppState.class.getDeclaredField("startedCount");
		started.setAccessible(true);
		started.setInt(null, 0);
	}

	/** Opens a screen and leaves the app from it, then lets the leave check run. */
	private void useAndLeave() {
		// Taking the screen through pause, stop and destroy brings the started count back down,
		// which is what counts as leaving the app.
		Robolectric.buildActivity(AboutCinyiActivity.class).setup().pause().stop().destroy();
		// The main looper is paused, so delayed posts only run once idleFor advances its clock
		// past their due time (here 1100 ms).
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		StandIns.settle(800);
	}

	private int reports() {
		int count = 0;
		for (String request : backend.requests()) {
			// Only report calls are counted; login and other requests in the same log are ignored.
			count += request.startsWith("api/report/reportRunTime?") ? 1 : 0;
		}
		return count;
	}

	@Test
	public void leavingTheAppReportsItsTimeInFront() {
		SharePreferencesUtil.saveToken(app, "token-1");
		// The log holds every request so far, so the check compares against this count rather than
		// against zero.
		int before = reports();
		useAndLeave();
		assertEquals(before + 1, reports());
		String last = backend.requests().get(backend.requests().size() - 1);
		// The report must end with a timeStamp holding two numbers joined by a comma, as in
		// "...&timeStamp=1700,2300"; the "$" anchor makes it the last parameter.
		assertTrue(last.matches(".*&timeStamp=\\d+,\\d+$"));
		// The default "x" tells a missing key apart from one stored as empty, so this proves the
		// run time was written back as "".
		assertEquals("", SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.prefsName,
				SharePreferencesUtil.runTimeKey, "x"));
	}

	@Test
	public void withoutALoginNothingIsReported() {
		int before = reports();
		useAndLeave();
		assertEquals(before, reports());
		// With "" as the default, a missing key fails here too, so the run time must still be
		// stored for a later report.
		assertFalse(SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.prefsName,
				SharePreferencesUtil.runTimeKey, "").isEmpty());
	}
}
