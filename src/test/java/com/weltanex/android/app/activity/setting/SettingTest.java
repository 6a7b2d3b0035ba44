/*
 * Checks the settings screen and the screens it opens: the voice-to-text and message-notice
 * switches, cache clearing, the service terms page, logout, the password form and the about
 * screen. Each test starts SettingActivity afresh and clicks one entry. It then checks the
 * Backend's request log, the values SharePreferencesUtil reads back, toasts and the next started
 * intent. Requests are read from the whole log with backend.requests().toString(), since no mark
 * is taken in setUp.
 */
package com.weltanex.android.app.activity.setting;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.StartActivity;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private Backend backend;
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		// Each test runs with the token "token-1" stored first.
		SharePreferencesUtil.saveToken(app, "token-1");
	}

	@Test
	public void voiceToTextSwitchIsSavedOnceTheServerAgrees() {
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_opensound).performClick();
		StandIns.settle(800);
		// Turning the switch off sends soundToText=0.
		assertTrue(backend.requests().toString().contains("api/user/setSoundToText?soundToText=0&"));
		// After the request settles, the open switch is hidden, the closed one is shown, and the
		// stored sound value reads 0.
		assertEquals(View.GONE, setting.findViewById(R.id.setting_opensound).getVisibility());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_closesound).getVisibility());
		assertEquals(0, SharePreferencesUtil.getSound(app));
	}

	@Test
	public void newMessageNoticeSwitchFlipsAndIsSaved() {
		// Starts with notices on (1), so the click has something to turn off.
		SharePreferencesUtil.saveMessage(app, 1);
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_newmessage).performClick();
		Activity notice = StandIns.follow(setting);
		notice.findViewById(R.id.newmessagesetting_show).performClick();
		assertEquals(app.getString(R.string.setting_newmessage_close), text(notice, R.id.newmessagesetting_show));
		// The flip is stored locally at once; no request or settle comes before reading it.
		assertEquals(0, SharePreferencesUtil.getMessage(app));
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		File cached = new File(StoragePaths.getStoragePath(true), "a.png");
		// createNewFile returning true shows the file was not already there, so its absence later
		// comes from the clear.
		assertTrue(cached.createNewFile());
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_clearcache).performClick();
		// Checked before the looper is advanced, so the file is removed during the click itself.
		assertFalse(cached.exists());
		// The success toast is read only after advancing the main looper 1100 ms, which allows it
		// to be posted with a delay up to that long.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertEquals(app.getString(R.string.setting_clearcache_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void serviceTermsOpenTheirWebPage() {
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_serviceview).performClick();
		Intent web = shadowOf(setting).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// The terms page is a web screen given AppConfig.userWapUrl as its url extra.
		assertEquals(AppConfig.userWapUrl, web.getStringExtra("url"));
	}

	@Test
	public void logoutTellsTheServerClearsTheUserAndOpensLogin() {
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_logout).performClick();
		StandIns.settle(500);
		assertTrue(backend.requests().toString().contains("api/login/logout?"));
		// After logout the stored token reads back as an empty string.
		assertEquals("", SharePreferencesUtil.getToken(app));
		Intent login = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TASK is tested as a single bit, so other flags may be set as well.
		assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
		assertTrue(setting.isFinishing());
	}

	@Test
	public void passwordChangeChecksItsFieldsBeforeSending() {
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_modifypassword).performClick();
		Activity modify = StandIns.follow(setting);
		modify.findViewById(R.id.title_right_button).performClick();
		// Empty fields are refused with modifypassword_old_null before the entered values are
		// checked.
		assertEquals(app.getString(R.string.modifypassword_old_null), ShadowToast.getTextOfLatestToast());
		((TextView) modify.findViewById(R.id.setting_modifypassword_oldpassword)).setText("abc12345");
		((TextView) modify.findViewById(R.id.setting_modifypassword_newpassword)).setText("abc123456");
		((TextView) modify.findViewById(R.id.setting_modifypassword_confirm)).setText("abc123456");
		modify.findViewById(R.id.title_right_button).performClick();
		// The password pattern is blank in this build, so every password is refused here.
		assertEquals(app.getString(R.string.modifypassword_old_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(300);
		assertFalse(backend.requests().toString().contains("api/user/modifyPassword"));
	}

	@Test
	public void aboutShowsTheVersionAndOpensItsPages() {
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_aboutcinyi).performClick();
		Activity about = StandIns.follow(setting);
		// The version text is the setting_aboutcinyi_version format filled with "1.0.0".
		assertEquals(app.getString(R.string.setting_aboutcinyi_version, "1.0.0"), text(about, R.id.aboutcinyi_version));
		about.findViewById(R.id.aboutcinyi_function).performClick();
		// Each getNextStartedActivity takes one intent off the queue, so each click's launch is
		// read right after that click.
		assertEquals(AppConfig.funcWapUrl, shadowOf(about).getNextStartedActivity().getStringExtra("url"));
		about.findViewById(R.id.aboutcinyi_welcome).performClick();
		Intent welcome = shadowOf(about).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), welcome.getComponent().getClassName());
		assertEquals(1, welcome.getIntExtra("type", 0));
		about.findViewById(R.id.aboutcinyi_phone).performClick();
		// The phone entry opens the dialer with ACTION_DIAL instead of placing a call.
		assertEquals(Intent.ACTION_DIAL, shadowOf(about).getNextStartedActivity().getAction());
	}
}
