/*
 * Tests the message center's three tabs (user, circle and system messages) against the recording
 * backend, including accepting, agreeing and deleting, offline handling, paging, and a pushed IM
 * notice that reloads the list. Screens are opened through open(), which keeps each
 * ActivityController so that close() can pause, stop and destroy them after the test. sent() and
 * count() look only at requests after mark, and await() polls a condition while settling. The
 * notice test starts MobileService from the intent MessageManager queued, waits for XmppManager to
 * come online, and in a finally block broadcasts the logout action and waits for it to go offline.
 */
package com.weltanex.android.app.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.MobileService;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import xmpp.Xmpp;

/** The message center's user, circle and system tabs, and the notices that refresh them. */
@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

	private Backend backend;
	private Context app;
	private int mark;
	/**
	 * Every controller opened during the test, so that close() can destroy them all.
	 */
	private final List<ActivityController<?>> shown = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		// Role 0, unlike the staff tests, which use 1.
		SharePreferencesUtil.saveUserRole(app, 0);
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	/** Starts a screen that listens for notices; it is closed after the test, so that no later test's notice reaches it. */
	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// Added to shown right after create, so close() still reaches it even if a later lifecycle
		// step fails.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
		shown.add(controller);
		return controller.start().postCreate(null).resume().visible().get();
	}

	@After
	public void close() {
		for (ActivityController<?> controller : shown) {
			controller.pause().stop().destroy();
		}
	}

	/** The last request sent to the path, as "path?name=value&…", or null. */
	private String sent(String path) {
		// Keeps overwriting found, so the last match wins; null means the path was never
		// requested. The "?" suffix stops a path from matching a longer one that begins with the
		// same text.
		String found = null;
		for (String request : backend.requests().subList(mark, backend.requests().size())) {
			if (request.startsWith(path + "?")) {
				found = request;
			}
		}
		return found;
	}

	private int count(String path) {
		int n = 0;
		for (String request : backend.requests().subList(mark, backend.requests().size())) {
			n += request.startsWith(path + "?") ? 1 : 0;
		}
		return n;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The row the list shows at the given position (position 0 is the list's pull header). */
	private static View row(AdapterView<?> list, int position) {
		// A null convertView makes the adapter inflate a fresh row each call; data rows begin at
		// position 1, after the header.
		return list.getAdapter().getView(position, null, list);
	}

	/** Scrolls the list to its end, as the user's finger would. */
	private static void scrollToEnd(AbsListView list) {
		// At most 20 half-height scrolls, stopping as soon as the last visible position is the
		// list's last index.
		for (int i = 0; i < 20 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	private String string(int id) {
		return app.getString(id);
	}

	private MessageActivity center() {
		MessageActivity center = open(MessageActivity.class, new Intent());
		StandIns.settle(800);
		return center;
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		// Polls up to 100 times with a 150 ms settle each, then asserts once more, so a timeout
		// fails the test instead of passing silently.
		for (int i = 0; i < 100 && !condition.call(); i++) {
			StandIns.settle(150);
		}
		assertTrue(condition.call());
	}

	@Test
	public void theThreeTabsListTheirMessagesAndAnswerRequests() {
		MessageActivity center = center();
		assertTrue(sent("api/msg/getUserMsgList").startsWith("api/msg/getUserMsgList?page=1&rows=20"));
		AdapterView<?> users = center.mLeftListView;
		assertEquals("Dr Li 医生", text(row(users, 1), R.id.message_nickname));
		assertEquals("Chest tightness", text(row(users, 1), R.id.message_topic));
		row(users, 1).findViewById(R.id.message_status).performClick();
		StandIns.settle(500);
		// Accepting user message 501 of type 1006 sends op=1, and the row's status turns to the
		// "accepted" text.
		assertTrue(sent("api/msg/acceptUserMsg").startsWith("api/msg/acceptUserMsg?messageId=501&type=1006&op=1"));
		assertEquals(string(R.string.message_1006_status_ed), text(row(users, 1), R.id.message_status));

		center.findViewById(R.id.message_center_quanzi_view).performClick();
		StandIns.settle(500);
		// Switching to the circle tab hides user_view and loads the circle list's first page.
		assertEquals(View.GONE, center.findViewById(R.id.user_view).getVisibility());
		assertTrue(center.mMiddleListView.isShown());
		assertTrue(sent("api/msg/getCircleMsgList").startsWith("api/msg/getCircleMsgList?page=1&rows=20"));
		AdapterView<?> circles = center.mMiddleListView;
		assertEquals("Qian Yu", text(row(circles, 1), R.id.message_name));
		row(circles, 1).findViewById(R.id.message_circle_agree).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/msg/handleCircleMsg").startsWith("api/msg/handleCircleMsg?messageId=701&op=1&type=3003"));
		// After agreeing to circle message 701, the row hides its refuse button.
		assertEquals(View.GONE, row(circles, 1).findViewById(R.id.message_circle_refuse).getVisibility());

		center.findViewById(R.id.message_center_system_view).performClick();
		StandIns.settle(500);
		assertTrue(center.mRightListView.isShown());
		assertTrue(sent("api/msg/getSystemMsgList").startsWith("api/msg/getSystemMsgList?page=1&rows=20"));
		// The first system row is formatted from message_2008_content with the value 150; the
		// third row shows its text as is.
		assertEquals(app.getString(R.string.message_2008_content, 150), text(row(center.mRightListView, 1), R.id.message_content));
		assertEquals("Your inquiry is closed", text(row(center.mRightListView, 3), R.id.message_content));
	}

	@Test
	public void aLongPressDeletesAMessageAndOfflineNothingIsAnswered() {
		MessageActivity center = center();
		AdapterView<?> users = center.mLeftListView;
		// Long-pressing the row at position 2 and choosing menu item 0 deletes message 502, which
		// leaves one message in the adapter.
		users.getOnItemLongClickListener().onItemLongClick(users, row(users, 2), 2, 2);
		center.onContextItemSelected(new RoboMenuItem(0));
		StandIns.settle(500);
		assertTrue(sent("api/msg/deleteMsg").startsWith("api/msg/deleteMsg?messageId=502"));
		assertEquals(1, center.mUserAdapter.getCount());

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, tapping accept shows network_error and sends no acceptUserMsg.
		shadowOf(cm).setActiveNetworkInfo(null);
		row(users, 1).findViewById(R.id.message_status).performClick();
		StandIns.settle(300);
		assertEquals(string(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count("api/msg/acceptUserMsg"));
	}

	@Test
	public void aPushedNoticeReloadsTheFirstPageOfTheShownTabAndLightsItsDot() throws Exception {
		Xmpp xmpp = StandIns.xmpp();
		SharePreferencesUtil.saveWelcome(app, Integer.MAX_VALUE);
		// The uid matches the "42" the pushed notice is addressed to.
		ImConfiguration.uid = 42;
		MessageManager.getInstance().init(app);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), app.getPackageName() + ".Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// MessageManager.init queued MobileService; Robolectric only records started services, so
		// the service is built from that intent and started by hand.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull(started);
		Robolectric.buildService(MobileService.class, started).create().startCommand(0, 1);
		try {
			await(XmppManager::isOnline2);
			// Raising totalPage to 2 lets scrolling to the end request a second page.
			String twoPages = new String(Files.readAllBytes(Paths.get("stubs/backend/replies/api/msg/getUserMsgList.json")), "UTF-8")
					.replace("\"totalPage\":1", "\"totalPage\":2");
			backend.reply("api/msg/getUserMsgList", twoPages);
			MessageActivity center = center();
			scrollToEnd(center.mLeftListView);
			// The idle scroll state is reported directly after scrolling, which makes the list
			// request page 2 and grow to four rows.
			center.mLeftListView.onScrollStateChanged(center.mLeftListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			StandIns.settle(500);
			assertTrue(sent("api/msg/getUserMsgList").startsWith("api/msg/getUserMsgList?page=2"));
			assertEquals(4, center.mUserAdapter.getCount());

			// Drops the two-page override before the notice arrives.
			backend.clearReplies();
			// Sends one notice to uid 42 with messageType 101 and type 9; its return value must be
			// 1.
			assertEquals(1, xmpp.notice("42", "messageType", "101", "type", "9", "content", "a circle request"));
			await(() -> ImSettings.getFlag("iq_cricle") == 1);
			// The reload is delayed, so the main looper is advanced 3 s; afterwards the user tab
			// is back on page 1 and pageUser is reset to 1.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
			StandIns.settle(500);
			assertTrue(sent("api/msg/getUserMsgList").startsWith("api/msg/getUserMsgList?page=1"));
			assertEquals(1, center.pageUser);
			assertEquals(View.VISIBLE, center.findViewById(R.id.quanzi_dot).getVisibility());
		} finally {
			// Runs even when an assertion fails, so the IM connection does not outlive the test.
			app.sendBroadcast(new Intent("com.weltanex.android.service.requestLogout"));
			await(() -> !XmppManager.isOnline2());
		}
	}
}
