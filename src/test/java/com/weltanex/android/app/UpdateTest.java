/*
 * Checks the version-update flow against a backend whose checkVersion reply carries a chosen
 * "result". With -1, Splash leads to a forced UpdateActivity that swallows Back, downloads the
 * APK, posts one notification and queues an install intent. With 0, an optional prompt appears,
 * and a second check right after Cancel shows none. With 1, the settings screen's check toasts
 * that the version is current. replyVersion sets the reply, the app or UtilManager sends the
 * request, StandIns.settle lets it answer, and prompt() finds the update screen among the started
 * activities.
 */
package com.weltanex.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.weltanex.android.app.activity.setting.SettingActivity;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.File;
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
public class UpdateTest {

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	private void replyVersion(int result) {
		// Only "result" varies between tests. The versionUrl points back at the same backend, so
		// the forced test's download is served by it.
		backend.reply("api/common/checkVersion", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"result\":" + result
				+ ",\"versionDesc\":\"New version\",\"versionUrl\":\"" + backend.baseUrl()
				+ "fms/weltanexFile/fileDownload?fileId=apk\",\"version\":\"2.0.0\"}}");
	}

	/** Starts the update prompt if the app asked for it since the last look; null if it did not. */
	private static Activity prompt() {
		// Drains the application's queue of started activities and skips other starts, such as
		// Login. Each call therefore sees only intents queued since the previous call.
		for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;) {
			if (next.getComponent().getClassName().equals(UpdateActivity.class.getName())) {
				return StandIns.start(UpdateActivity.class, next);
			}
		}
		return null;
	}

	@Test
	public void forcedUpdateKeepsTheUserOnItAndDownloadsTheNewVersion() {
		replyVersion(-1);
		// Logged out, Splash opens Login and asks for the version
		SharePreferencesUtil.saveWelcome(RuntimeEnvironment.getApplication(), Integer.MAX_VALUE);
		Robolectric.buildActivity(Splash.class).setup();
		// Advances the main looper by 2.1 seconds so that work Splash posted with a delay in that
		// window runs before the version reply is settled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		StandIns.settle(1500);
		Activity update = prompt();
		assertEquals("New version", ((TextView) update.findViewById(R.id.content)).getText().toString());
		// For result -1, OK is hidden and onKeyDown returns true for Back, so the prompt cannot be
		// left without updating.
		assertFalse(update.findViewById(R.id.ok).isShown());
		assertTrue(update.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		update.findViewById(R.id.update).performClick();
		assertTrue(update.isFinishing());
		StandIns.settle(1500);
		// The settle after the click gives the download time to write UtilManager.APKPATH. A
		// non-empty file, one notification and an intent typed as an Android package archive
		// together show the download finished.
		assertTrue(new File(UtilManager.APKPATH).length() > 0);
		NotificationManager notices = (NotificationManager) update.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(notices).size());
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void optionalUpdateIsOfferedOnceInTwoDays() {
		replyVersion(0);
		UtilManager.getInstance().requestCheck();
		StandIns.settle(800);
		Activity update = prompt();
		// For result 0 the buttons are the reverse of the forced case: OK shows and the update
		// button is hidden.
		assertTrue(update.findViewById(R.id.ok).isShown());
		assertFalse(update.findViewById(R.id.update).isShown());
		update.findViewById(R.id.cancel).performClick();
		assertTrue(update.isFinishing());
		UtilManager.getInstance().requestCheck();
		StandIns.settle(800);
		// The dismissal is remembered: the second check, made straight after Cancel, queues no
		// update screen.
		assertNull(prompt());
	}

	@Test
	public void settingsCheckSaysWhenTheVersionIsCurrent() {
		replyVersion(1);
		SettingActivity setting = StandIns.start(SettingActivity.class, new Intent());
		setting.findViewById(R.id.setting_main_check_new_version).performClick();
		StandIns.settle(800);
		assertEquals(setting.getString(R.string.setting_last_version), ShadowToast.getTextOfLatestToast());
		// Confirms that the settings button really sent the checkVersion request with a query
		// string.
		assertTrue(backend.requests().toString().contains("api/common/checkVersion?"));
	}
}
