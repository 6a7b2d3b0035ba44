package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcApi;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.login.MainActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;


import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Forced logout: a reply's header status -2, -3 or -4 ends the session and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

	/**
	 * The request whose reply carries the forced-logout header; answeredWith registers that reply
	 * before the home screen can ask for it.
	 */
	private static final String CARDS = "api/card/getCardList";

	private Backend backend;
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// A saved token makes the session look logged in, and its clearing to "" is what until()
		// waits for.
		SharePreferencesUtil.saveToken(app, "token-1");
		// Marks the home guide as already shown, so the home screen does not open the guide over
		// the test.
		SharePreferencesUtil.putBooleanPref(app, SharePreferencesUtil.foreverPrefsName, "home_guide_show", false);
	}

	/** Runs the looper while the backend answers, until the condition holds (five seconds at most). */
	private static void until(BooleanSupplier done) {
		// Fifty rounds of settle(100) bound the wait to five seconds. The loop stops early once
		// the condition holds, and returns quietly if it never does, leaving the assertions to
		// fail.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			StandIns.settle(100);
		}
	}

	/** The screen the app opens when the home tab's card list is answered with this header. */
	private Activity answeredWith(int status, String message) throws Exception {
		// The header is built from the arguments: status -3 with "Locked for abuse" gives
		// {"header":{"status":-3,"message":"Locked for abuse"}}. The message goes in unescaped, so
		// it must not contain quotes.
		backend.reply(CARDS, "{\"header\":{\"status\":" + status + ",\"message\":\"" + message + "\"}}");
		// The SDK is logged in here so that the later logout() result of 1 shows the forced-logout
		// screen logged it out.
		MtcApi.login("7", new JSONObject().put("key_password", "p").put("key_server_address", "s"));
		MainActivity home = StandIns.start(MainActivity.class, new Intent());
		until(() -> SharePreferencesUtil.getToken(app).isEmpty());
		StandIns.settle(100);
		Intent opened = null;
		// Drains every started activity so that opened holds the last one; if none was started,
		// opened stays null and the start below throws.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			opened = next;
		}
		assertEquals("", SharePreferencesUtil.getToken(app));
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toString()
				.contains("com.weltanex.android.service.requestLogout"));
		// Starts the screen named by the intent, passing that intent, as Android would.
		Activity screen = StandIns.start(Class.forName(opened.getComponent().getClassName()).asSubclass(Activity.class), opened);
		// the video SDK was logged out by the screen
		assertEquals(1, MtcApi.logout());
		// The home screen is left running underneath; only the new screen is checked.
		assertFalse(home.isFinishing());
		return screen;
	}

	/** Back is refused; OK opens the login screen as a new task. */
	private void okGoesBackToLogin(Activity screen, int ok) {
		// Both halves of a back press are sent, and the screen must still not be finishing
		// afterwards.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(screen.isFinishing());
		screen.findViewById(ok).performClick();
		Intent login = shadowOf(screen).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The flags are compared exactly, so any extra flag on the login intent fails the check.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void aLoginElsewhereOpensTheRemoteLoginScreen() throws Exception {
		Activity screen = answeredWith(-2, "");
		assertEquals(RemoteLoginActivity.class, screen.getClass());
		// The phone number view opens the dialler with the service number as a tel: URI.
		screen.findViewById(R.id.remote_login_phoneTV).performClick();
		Intent dial = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + app.getString(R.string.service_phone), dial.getData().toString());
		okGoesBackToLogin(screen, R.id.remote_login_okTV);
	}

	@Test
	public void aLockedAccountShowsTheReason() throws Exception {
		Activity screen = answeredWith(-3, "Locked for abuse");
		assertEquals(AccountLockActivity.class, screen.getClass());
		assertEquals("Locked for abuse", ((TextView) screen.findViewById(R.id.reason)).getText().toString());
		okGoesBackToLogin(screen, R.id.remote_login_okTV);
	}

	@Test
	public void aChangedRoleOpensTheReviewResult() throws Exception {
		Activity screen = answeredWith(-4, "");
		assertEquals(ReviewResultActivity.class, screen.getClass());
		// Status -4 reaches the review screen as the string extra "review" with value "1".
		assertEquals("1", screen.getIntent().getStringExtra("review"));
		okGoesBackToLogin(screen, R.id.ok);
	}
}
