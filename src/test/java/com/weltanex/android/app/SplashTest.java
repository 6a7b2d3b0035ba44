/*
 * Tests where the app lands after the splash screen. launchAfterSplash builds the splash and
 * advances the main looper 2.1 seconds so its timed step runs. It then settles so the backend
 * replies arrive, and starts whatever the splash started. loggedIn saves a welcome value, a token
 * and a role so the splash takes the auto-login path: role 0 leads to the user tabs, role 1 to the
 * doctor tabs.
 */
package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

	private Backend backend;
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
	}

	private Activity launchAfterSplash() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// 2100 ms of looper time lets the splash's delayed step run; settle then lets the workers'
		// replies in.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		StandIns.settle(500);
		return StandIns.follow(splash);
	}

	private void loggedIn(int role) {
		// Integer.MAX_VALUE as the welcome value skips the welcome pager, which the first test
		// shows appearing when nothing is saved.
		SharePreferencesUtil.saveWelcome(app, Integer.MAX_VALUE);
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, role);
	}

	@Test
	public void firstLaunchOpensTheWelcomePager() {
		assertEquals(StartActivity.class, launchAfterSplash().getClass());
		// A first launch also reports the launch to the backend.
		assertTrue(backend.requests().toString().contains("api/collect/appLaunch"));
	}

	@Test
	public void loggedOutLaunchRestsOnLogin() {
		SharePreferencesUtil.saveWelcome(app, Integer.MAX_VALUE);
		assertEquals(LoginActivity.class, launchAfterSplash().getClass());
	}

	@Test
	public void savedTokenLogsInAutomaticallyAsAUser() {
		loggedIn(0);
		assertEquals(CommonUserTabhostActivity.class, launchAfterSplash().getClass());
		assertTrue(backend.requests().toString().contains("api/login/autoLogin?"));
		// A successful auto-login saves a non-empty identifier.
		assertTrue(SharePreferencesUtil.getIdentifier(app).length() > 0);
	}

	@Test
	public void savedTokenLogsInAutomaticallyAsADoctor() {
		loggedIn(1);
		assertEquals(MedicalStuffTabhostActivity.class, launchAfterSplash().getClass());
	}

	@Test
	public void failedAutoLoginShowsTheErrorAndOpensLogin() {
		loggedIn(0);
		AppConfig.apiBaseUrl = "http://127.0.0.1:1/";
		assertEquals(LoginActivity.class, launchAfterSplash().getClass());
		// The toast carries the app's network error message.
		assertEquals(NetErrorMessages.getErrorMessage(), ShadowToast.getTextOfLatestToast());
	}
}
