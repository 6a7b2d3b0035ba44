package com.weltanex.android.app.im.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import com.weltanex.android.app.R;
import com.weltanex.android.app.Splash;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.im.ChatProvider;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.MMPE;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import xmpp.Xmpp;

/** J-soc-17: the IM service against the IM server stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {

	private Xmpp xmpp;
	private Context app;
	private MobileService service;

	@Before
	public void setUp() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out; com.weltanex.android.app.util.Logger.debugEnabled = true;
		StandIns.backend();
		xmpp = StandIns.xmpp();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveWelcome(app, Integer.MAX_VALUE);
		SharePreferencesUtil.deleteNoSameData(app, 42);
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
	}

	@After
	public void logOut() {
		if (service != null) {
			app.sendBroadcast(new Intent("com.weltanex.android.service.requestLogout"));
			await(() -> XmppManager.connection == null);
		}
	}

	/** Android starts the service the app asked for. */
	private void startService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		service = Robolectric.buildService(MobileService.class, started).create().startCommand(0, 1).get();
	}

	private static void await(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 100 && !condition.call(); i++) {
				StandIns.settle(150);
			}
			assertTrue(condition.call());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private int status(String pid) {
		try (Cursor cursor = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "pid = ?", new String[] { pid }, null)) {
			return cursor.moveToFirst() ? cursor.getInt(cursor.getColumnIndex("status")) : -1;
		}
	}

	private void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static MMPE text(String content) {
		MMPE pe = new MMPE();
		pe.roomId = "12_x01";
		pe.content = content;
		pe.topic = "12";
		pe.userId = "42";
		pe.username = "Wang";
		return pe;
	}

	private static MultipleMessageExtension fromDoctor(String pid) {
		MultipleMessageExtension ext = new MultipleMessageExtension();
		ext.setUserId("77");
		ext.setRole(1);
		ext.setTopic("12");
		ext.setRoomId("12_x01");
		ext.setTime("" + System.currentTimeMillis());
		ext.username = "Li";
		ext.resource = "app";
		ext.pid = pid;
		return ext;
	}

	@Test
	public void afterLoginTheServiceSendsReceivesAndCountsNotices() throws Exception {
		startService();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		StandIns.settle(500);
		Activity tabs = StandIns.follow(splash);
		await(XmppManager::isOnline2);
		String uuid = SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.uuidKey, "");
		assertTrue(xmpp.log().contains("starttls"));
		assertTrue(xmpp.log().contains("auth 42 ~" + uuid + "token-1"));

		ChatInfo sent = XmppManager.getInstance().sendMucMessage(0, "12_x01", text("hello"), 0, false, "team");
		await(() -> status(sent.pid) == 3);
		assertTrue(xmpp.log().contains("message 42 -> 12_x01@team.chat.example"));

		inFront("com.android.launcher");
		XMPPTCPConnection doctor = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port(), Xmpp.DOMAIN));
		doctor.connect();
		doctor.login("77", "~doctor-token", "app");
		Message reply = new Message("12_x01@team.chat.example", Message.Type.chat);
		reply.setBody("take it twice a day");
		reply.addExtension(fromDoctor("77-1"));
		doctor.sendPacket(reply);
		await(() -> status("77-1") == 10);
		doctor.disconnect();
		assertTrue(SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_topic_ids", "").contains("12"));
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.main_dot).getVisibility());
		assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

		assertEquals(1, xmpp.notice("42", "messageType", "101", "type", "3", "topic", "12", "content", "a friend request"));
		await(() -> ImSettings.getFlag("iq_add_friend") == 1);
		StandIns.settle(300);
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.my_dot).getVisibility());
	}
}
