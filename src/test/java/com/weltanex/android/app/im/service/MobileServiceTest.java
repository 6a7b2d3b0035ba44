/*
 * Runs MobileService against the Backend and Xmpp servers returned by StandIns. setUp saves a
 * logged-in user (token, role 0, uid 42), initialises MessageManager, and makes ActivityManager
 * report the app's own package as the task in front. startService takes the service intent the app
 * queued, creates and starts the service, and waits until XmppManager is online. logOut broadcasts
 * the logout action and waits for the connection to drop, so the next test begins offline. Results
 * are read back from ChatProvider rows by pid and from the user's preferences, polled through
 * await because the work finishes on other threads.
 */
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
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ChatProvider;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.MMPE;
import com.weltanex.android.app.im.MessagePart;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.util.PacketParserUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import backend.Backend;
import xmpp.Xmpp;

/** The IM service against the IM server stand-in, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class MobileServiceTest {

	private Backend backend;
	private Xmpp xmpp;
	private Context app;
	private MobileService service;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		xmpp = StandIns.xmpp();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveWelcome(app, Integer.MAX_VALUE);
		SharePreferencesUtil.deleteNoSameData(app, 42);
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 0);
		// as Splash and MobileService.onCreate set them for the saved user
		ImConfiguration.uid = 42;
		MessageManager.getInstance().init(app);
		// While the app's own package is in front, incoming messages post no notification; tests
		// that need one switch to the launcher first.
		inFront(app.getPackageName());
	}

	@After
	public void logOut() {
		if (service != null) {
			app.sendBroadcast(new Intent("com.weltanex.android.service.requestLogout"));
			// Waiting for a null connection keeps a live login from carrying over into the next
			// test.
			await(() -> XmppManager.connection == null);
		}
	}

	/** Android starts the service the app asked for; it logs in. */
	private void startService() {
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		// startCommand(0, 1) passes flags 0 and start id 1, then returns the service instance so
		// logOut knows a login happened.
		service = Robolectric.buildService(MobileService.class, started).create().startCommand(0, 1).get();
		await(XmppManager::isOnline2);
	}

	private static void await(Callable<Boolean> condition) {
		try {
			// Polls at most 100 times with settle(150) between checks; a condition still false
			// after that falls through to the assertion below.
			for (int i = 0; i < 100 && !condition.call(); i++) {
				StandIns.settle(150);
			}
			// The condition is checked once more, so a timeout fails as a plain assertion.
			assertTrue(condition.call());
		} catch (Exception e) {
			// An exception thrown by the condition is wrapped so it fails the test instead of
			// needing a throws clause.
			throw new AssertionError(e);
		}
	}

	private String column(String pid, String column) {
		try (Cursor cursor = app.getContentResolver().query(ChatProvider.CONTENT_URI, null, "pid = ?", new String[] { pid }, null)) {
			// Returns the column of the first row with that pid, or null when there is no row; the
			// cursor is closed either way.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex(column)) : null;
		}
	}

	private int status(String pid) {
		String status = column(pid, "status");
		// A missing row gives -1 rather than a parse error, so an await on a status keeps polling
		// until the row exists.
		return status == null ? -1 : Integer.parseInt(status);
	}

	private String pref(String key) {
		// Reads from the preference file named for the saved user, with "" when the key is absent.
		return SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.getUserPrefsName(app), key, "");
	}

	private long autoLogins() {
		// Counts autoLogin calls in the Backend log; tests compare this count before and after an
		// event.
		return backend.requests().stream().filter(request -> request.startsWith("api/login/autoLogin")).count();
	}

	private int notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size();
	}

	/** The package of the task in front, as ActivityManager reports it. */
	private void inFront(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// The top activity's class is the package plus ".Home"; for example,
		// "com.android.launcher" gives "com.android.launcher.Home".
		task.topActivity = new ComponentName(packageName, packageName + ".Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	private static MMPE text(String content) {
		// A text message from user 42 ("Wang") to room "12_x01" under topic "12".
		MMPE pe = new MMPE();
		pe.roomId = "12_x01";
		pe.content = content;
		pe.topic = "12";
		pe.userId = "42";
		pe.username = "Wang";
		return pe;
	}

	private static MultipleMessageExtension extension(String uid, String pid, long time) {
		MultipleMessageExtension ext = new MultipleMessageExtension();
		ext.setUserId(uid);
		ext.setRole(1);
		ext.setTopic("12");
		ext.setRoomId("12_x01");
		// The time is stored as its decimal string.
		ext.setTime("" + time);
		ext.username = "Li";
		ext.resource = "app";
		ext.pid = pid;
		return ext;
	}

	private static Packet received(CharSequence xml) throws Exception {
		XmlPullParser parser = PacketParserUtils.newXmppParser();
		parser.setInput(new StringReader(xml.toString()));
		// Moves the parser onto the message start tag before parseMessage reads it.
		parser.next();
		return PacketParserUtils.parseMessage(parser);
	}

	@Test
	public void afterLoginTheServiceSendsReceivesAndCountsNotices() throws Exception {
		startService();
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// Advances the main looper 2100 ms so the splash screen's delayed step can run before the
		// next screen is followed.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		StandIns.settle(500);
		Activity tabs = StandIns.follow(splash);
		String uuid = SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.foreverPrefsName, SharePreferencesUtil.uuidKey, "");
		assertTrue(xmpp.log().contains("starttls"));
		// The password sent is "~", then the saved uuid, then the token; for example, uuid "u1"
		// gives "~u1token-1".
		assertTrue(xmpp.log().contains("auth 42 ~" + uuid + "token-1"));
		// The service is only ready for the rest of the test once a nonzero iq_time has been
		// stored for the user.
		await(() -> SharePreferencesUtil.getLongPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_time", 0) > 0);

		ChatInfo sent = XmppManager.getInstance().sendMucMessage(0, "12_x01", text("hello"), 0, false, "team");
		await(() -> status(sent.pid) == 3);
		assertTrue(xmpp.log().contains("message 42 -> 12_x01@team.chat.example"));

		// With the launcher in front, the incoming reply may post a notification.
		inFront("com.android.launcher");
		XMPPTCPConnection doctor = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port(), Xmpp.DOMAIN));
		doctor.connect();
		// A second client logs in as user 77 straight through Smack, so the reply arrives the way
		// it would from another device.
		doctor.login("77", "~doctor-token", "app");
		Message reply = new Message("12_x01@team.chat.example", Message.Type.chat);
		reply.setBody("twice a day");
		reply.addExtension(extension("77", "77-1", System.currentTimeMillis()));
		doctor.sendPacket(reply);
		// Status 10 is what a received message reaches once stored under its pid "77-1".
		await(() -> status("77-1") == 10);
		doctor.disconnect();
		assertEquals("twice a day", column("77-1", "message"));
		// The topic id is appended after a leading comma, so topic 12 alone is stored as ",12".
		assertEquals(",12", pref("iq_topic_ids"));
		await(() -> notifications() == 1);
		await(() -> tabs.findViewById(R.id.main_dot).getVisibility() == View.VISIBLE);

		assertEquals(1, xmpp.notice("42", "messageType", "101", "type", "3", "topic", "12", "content", "a friend request"));
		// The friend-request notice (messageType 101, type 3) raises the iq_add_friend flag to 1.
		await(() -> ImSettings.getFlag("iq_add_friend") == 1);
		// the counter is raised on the connection's thread, the tab host's callback runs after it on the main thread
		await(() -> tabs.findViewById(R.id.my_dot).getVisibility() == View.VISIBLE);
	}

	@Test
	public void onceOnlineUnsentMessagesAreResentAndLongPendingOnesFail() {
		// A message of the user's own, saved with a time 60 s in the past, stands for one left
		// pending for long.
		ChatDataManager.saveChatMessage(1, "app", 2, "42-old", extension("42", "42-old", System.currentTimeMillis() - 60000), "team");
		ChatInfo offline = XmppManager.getInstance().sendMucMessage(0, "12_x01", text("are you there"), 0, false, "team");
		// Sent before any login, the new message is stored with status 5.
		assertEquals(5, status(offline.pid));

		startService();
		await(() -> status(offline.pid) == 3);
		// Once online, the fresh message reaches 3 while the old one ends at 4.
		assertEquals(4, status("42-old"));
	}

	@Test
	public void aPictureKeepsItsFilePartOnTheWire() throws Exception {
		MultipleMessageExtension picture = extension("77", "77-2", System.currentTimeMillis());
		// Content type 1 together with one part makes a picture message.
		picture.setContentType(1);
		MessagePart part = new MessagePart();
		part.url = "http://files/1.jpg";
		part.type = "jpg";
		part.widthHeight = "30_40";
		picture.setParts(new MessagePart[] { part });
		Message message = new Message("42@chat.example/app", Message.Type.chat);
		message.setFrom("12_x01@xy.chat.example/77");
		message.addExtension(picture);

		// The message goes through toXML and back through the parser, so the test checks what
		// survives on the wire; no connection is needed.
		new MessagePacketListener().processPacket(received(message.toXML()));
		assertEquals("http://files/1.jpg", column("77-2", "part_file_url"));
		assertEquals("30_40", column("77-2", "width_height"));
		assertEquals("xy", column("77-2", "to_suffix"));
	}

	@Test
	public void anEchoCountedSixthMarksTheSendFailed() throws Exception {
		ChatDataManager.saveChatMessage(1, "app", 2, "42-6", extension("42", "42-6", System.currentTimeMillis()), "team");
		new MessagePacketListener().processPacket(received("<message from='12_x01@team.chat.example/42' type='chat'>"
				+ "<body>sixth</body><x xmlns='syt:m:ext'><userId>42</userId><pid>42-6</pid><count>6</count>"
				+ "<roomId>12_x01</roomId><topic>12</topic></x></message>"));
		assertEquals(4, status("42-6"));
	}

	@Test
	public void noticesCountLogoutsAskForALoginCheckAndCloseInquiries() {
		List<Object> delivered = new ArrayList<Object>();
		// Collects every IQ that IQManager hands to its callbacks, in order.
		IQCallBack callBack = delivered::add;
		IQManager.getInstance().addCallBack(callBack);
		// Preset ids that the topic-12 notice is expected to remove.
		SharePreferencesUtil.putStringPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_topic_ids", ",12");
		SharePreferencesUtil.putStringPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_room_ids", ",12_x01");
		startService();
		long checks = autoLogins();

		xmpp.notice("42", "messageType", "200", "reply", "0");
		xmpp.notice("42", "messageType", "121");
		xmpp.notice("42", "messageType", "102", "topic", "12");
		await(() -> delivered.size() == 3);
		// The callback is removed because IQManager is a singleton that outlives this test.
		IQManager.getInstance().removeCallBack(callBack);
		// The first notice (messageType 200 with reply 0) arrives with type 2.
		assertEquals(2, ((IQMessage) delivered.get(0)).type);
		// The later autoLogin request is the login check; checks was taken after startService, so
		// earlier logins are not counted.
		await(() -> autoLogins() > checks);
		assertEquals("", pref("iq_topic_ids"));
		assertEquals("", pref("iq_room_ids"));
	}

	@Test
	public void noNotificationInFrontOrForAMutedInquiry() {
		ChatInfo reply = new ChatInfo();
		reply.uid = 77;
		reply.role = 1;
		reply.room_id = "12_x01";
		reply.topic = "12";
		reply.message = "twice a day";
		// The reply is handed to MessageManager's callbacks directly, without any connection.
		MessageManager.getInstance().notifyCallBacks(reply);
		StandIns.settle(200);
		assertEquals(0, notifications());

		inFront("com.android.launcher");
		// After muting topic 12, no notification is posted even with the launcher in front.
		ChatDataManager.changeDisturbStatus(12, 0);
		MessageManager.getInstance().notifyCallBacks(reply);
		StandIns.settle(200);
		assertEquals(0, notifications());
	}
}
