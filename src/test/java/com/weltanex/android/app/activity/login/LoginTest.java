/*
 * Drives LoginActivity under Robolectric against the Backend from StandIns. Each test types a
 * phone and password and clicks submit. It then runs the looper until a toast appears or an
 * activity starts, and checks which screen follows, what request went out and what was saved.
 * setUp notes how many requests the backend already holds, so sent() shows only this test's
 * traffic. Other tests follow the forgot-password link, or use the engineer-mode credentials to
 * edit the API base URL and the debug-log switch.
 */
package com.weltanex.android.app.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weltanex.android.app.EngineerModeActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Log in, reset the password, engineer mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * Tests match this path as a substring of the recorded requests, and append the expected query
	 * string to check it as well.
	 */
	private static final String LOGIN = "api/login/login";

	private Backend backend;
	private Context app;
	/**
	 * Request count taken before this test, so sent() skips whatever earlier tests caused.
	 */
	private int seen;
	private LoginActivity login;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// Clears the countdown kept in the UtilManager singleton, so a timer left by another test
		// does not affect this one.
		UtilManager.getInstance().resetRemainTime();
		// Taken before the login screen starts, so any request the screen makes on start counts as
		// this test's.
		seen = backend.requests().size();
		login = StandIns.start(LoginActivity.class, new Intent());
	}

	/**
	 * Builds an accepted reply (header status 1) whose content carries uid 7, token token-7 and
	 * the given role; the staff test passes 3.
	 */
	private static String reply(int role) {
		return "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"uid\":\"7\",\"tempCode\":\"t7\","
				+ "\"token\":\"token-7\",\"nickName\":\"Lin\",\"realName\":\"Lin Hua\",\"role\":" + role + "}}";
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(seen);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Runs the looper while the backend answers, until the condition holds (five seconds at most). */
	private static void until(BooleanSupplier done) {
		// Fifty rounds of 100 ms give the five-second cap. The condition is checked before each
		// round, so one that already holds costs no time.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			StandIns.settle(100);
		}
	}

	private Activity logIn(String phone, String password) {
		type(login, R.id.loginphone, phone);
		type(login, R.id.loginpassword, password);
		// Counting the toasts before the click lets the wait tell a new toast from one left by an
		// earlier attempt in the same test.
		int toasts = ShadowToast.shownToastCount();
		login.findViewById(R.id.login_submit).performClick();
		// Ends on whichever comes first: a toast (a failed check or a refused login) or a started
		// activity (a login or engineer mode).
		until(() -> ShadowToast.shownToastCount() > toasts || shadowOf(login).peekNextStartedActivity() != null);
		// The refusal and validation tests expect null here when no screen was started.
		return StandIns.follow(login);
	}

	@Test
	public void aUserLogsInAndLandsOnTheUserTabs() {
		assertEquals(CommonUserTabhostActivity.class, logIn("13800000001", "secret1").getClass());
		// The login goes out as a query with an empty apnToken, the typed phone and password, then
		// appId=2.
		assertTrue(sent().contains(LOGIN + "?apnToken=&phoneNum=13800000001&password=secret1&appId=2"));
		assertTrue(login.isFinishing());
		assertEquals("token-7", SharePreferencesUtil.getToken(app));
		assertEquals("13800000001", SharePreferencesUtil.getMobileNum(app));
		// The string uid "7" from the reply's content is stored as the number 7.
		assertEquals(7, ImConfiguration.uid);
		// A login also broadcasts the requestOnlone action, which the test looks for in the text
		// of all broadcast intents.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().toString()
				.contains("com.weltanex.android.service.requestOnlone"));
	}

	@Test
	public void aStaffRoleLandsOnTheStaffTabs() {
		backend.reply(LOGIN, reply(3));
		assertEquals(MedicalStuffTabhostActivity.class, logIn("13800000001", "secret1").getClass());
		assertEquals(3, SharePreferencesUtil.getUserRole(app));
	}

	@Test
	public void anAcceptedLoginWithoutContentStillLandsOnTheUserTabs() {
		// A status 1 header with no content still counts as a login and opens the user tabs.
		backend.reply(LOGIN, "{\"header\":{\"status\":1,\"message\":\"\"}}");
		assertEquals(CommonUserTabhostActivity.class, logIn("13800000001", "secret1").getClass());
		assertTrue(login.isFinishing());
	}

	@Test
	public void aRefusedLoginStaysOnTheScreen() {
		// Status 0 is a refusal, and its header message becomes the toast.
		backend.reply(LOGIN, "{\"header\":{\"status\":0,\"message\":\"Wrong password\"}}");
		assertNull(logIn("13800000001", "secret1"));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
	}

	@Test
	public void thePhoneAndPasswordAreCheckedBeforeSending() {
		// Each case stops at one check, in this order: empty phone, an eleven-digit phone starting
		// with 2, a ten-digit phone, empty password, a five-character password, a 25-character
		// password. None of them reaches the backend.
		assertNull(logIn("", "secret1"));
		assertEquals(app.getString(R.string.login_phone_hint), ShadowToast.getTextOfLatestToast());
		assertNull(logIn("23800000001", "secret1"));
		assertEquals(app.getString(R.string.please_input_valid_phone), ShadowToast.getTextOfLatestToast());
		assertNull(logIn("1380000000", "secret1"));
		assertEquals(app.getString(R.string.please_input_valid_phone), ShadowToast.getTextOfLatestToast());
		assertNull(logIn("13800000001", ""));
		assertEquals(app.getString(R.string.login_password_hint), ShadowToast.getTextOfLatestToast());
		assertNull(logIn("13800000001", "12345"));
		assertEquals(app.getString(R.string.password_format_error), ShadowToast.getTextOfLatestToast());
		assertNull(logIn("13800000001", "1234567890123456789012345"));
		assertEquals(app.getString(R.string.password_format_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains(LOGIN));
	}

	@Test
	public void theResetPhoneIsRefusedByItsBlankPattern() {
		login.findViewById(R.id.forget_password).performClick();
		// The link starts FindPasswordActivity for a result, and that intent is replayed into a
		// new instance.
		Intent opened = shadowOf(login).getNextStartedActivityForResult().intent;
		FindPasswordActivity reset = StandIns.start(FindPasswordActivity.class, opened);
		type(reset, R.id.phone, "13800000001");
		reset.findViewById(R.id.get_verify).performClick();
		StandIns.settle(300);
		// StringUtil.matchesRuleTwo is blanked and accepts only "": no code is asked for
		assertEquals(app.getString(R.string.input_phone_tip), ShadowToast.getTextOfLatestToast());
		reset.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertFalse(sent().contains("api/login/"));
	}

	@Test
	public void engineerModeAddressEditsServeTheNextRequest() {
		// Keeps the current base URL and points AppConfig elsewhere. The engineer screen must then
		// show the new value, and the typed-back URL must be what later requests use.
		String backendUrl = AppConfig.apiBaseUrl;
		AppConfig.apiBaseUrl = "http://127.0.0.1:1/";
		// These credentials open EngineerModeActivity instead of a tab host, as the cast requires.
		EngineerModeActivity engineer = (EngineerModeActivity) logIn("0123456789", "ENGINEER_MODE_PASSWORD");
		assertEquals("http://127.0.0.1:1/", ((EditText) engineer.findViewById(R.id.webservice)).getText().toString());
		engineer.findViewById(R.id.btn_webView).performClick();
		assertEquals(WebViewActivity.class.getName(), shadowOf(engineer).getNextStartedActivity().getComponent().getClassName());
		// The checkbox is set to the opposite of the current value, so the test works from either
		// starting state.
		boolean logging = Logger.debugEnabled;
		((CheckBox) engineer.findViewById(R.id.log_on)).setChecked(!logging);
		assertEquals(!logging, Logger.debugEnabled);
		type(engineer, R.id.webservice, backendUrl);
		engineer.findViewById(R.id.doneBtn).performClick();
		// Restored before the assertions, so a failing check cannot leave logging flipped for
		// other tests.
		Logger.debugEnabled = logging;
		assertTrue(engineer.isFinishing());
		// The done click saved the switch under isLog. The old value is the default here, so the
		// check fails if nothing was written.
		assertEquals(!logging, app.getSharedPreferences("log_on_key_tag", Context.MODE_PRIVATE).getBoolean("isLog", logging));
		assertEquals(backendUrl, AppConfig.apiBaseUrl);
		// A normal login then reaches the backend again through the restored base URL.
		assertEquals(CommonUserTabhostActivity.class, logIn("13800000001", "secret1").getClass());
		assertTrue(sent().contains(LOGIN + "?"));
	}
}
