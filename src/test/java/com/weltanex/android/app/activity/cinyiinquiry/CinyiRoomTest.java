/*
 * Robolectric tests that drive one inquiry room's screens through their clicks, intents and
 * results, and read what the app asks the backend through the request log kept by
 * StandIns.backend(). Each test records the log's size in setUp and checks only the requests made
 * after it, so earlier tests' traffic cannot satisfy an assertion. Most tests open the room list
 * through room() and reach the info, manager, modify and member screens by following the intent
 * each click starts. Replies queued with backend.reply before a screen starts shape what it loads.
 * One test also logs in to a local XMPP server and sends a group message to the room.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import static com.weltanex.android.app.activity.cinyiinquiry.CinyiHallTest.clickRow;
import static com.weltanex.android.app.activity.cinyiinquiry.CinyiHallTest.next;
import static com.weltanex.android.app.activity.cinyiinquiry.CinyiHallTest.shown;
import static com.weltanex.android.app.activity.cinyiinquiry.CinyiHallTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.PhotoTest;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.ChatRoomActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.MobileService;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import xmpp.Xmpp;

/**
 * One room as its members see it: the inquiry list and group chat, room info, quit, QR code and
 * filter, sharing, editing for audit, members and the notice.
 */
@RunWith(RobolectricTestRunner.class)
public class CinyiRoomTest {

	/**
	 * Path of the room info request; several tests queue their own reply for it or check that the
	 * info screen asked for it.
	 */
	private static final String INFO = "api/cinyiroom/getCinyiRoomInfo";

	/**
	 * Shared request log and reply table for every screen these tests start.
	 */
	private Backend backend;
	/**
	 * Size of the request log when the test began; sent() reads only what came after it.
	 */
	private int mark;
	private Context app;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// Taken before any screen starts, so requests made during setUp's own logins are not
		// counted either.
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		// Logs in user 201; tests that need another level call loggedIn again with a different
		// last argument.
		CinyiHallTest.loggedIn(201, 1, 3);
		// Turns the "only not full" filter on, so the room list asks with onlyNotFull=1 unless a
		// test toggles it.
		SharePreferencesUtil.putBooleanPref(app, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true);
		// Clears the stored group chat ids so the red dot test can show that its message added
		// "11_y01".
		SharePreferencesUtil.putStringPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_cinyi_chat_ids", "");
	}

	/**
	 * Concatenated requests made since setUp, searched with contains by the tests.
	 */
	private String sent() {
		return backend.requestsSince(mark);
	}

	/**
	 * Opens the room list for room 11 and waits for its list request and reply before returning.
	 */
	private CinyiInquiryInfoActivity room() {
		CinyiInquiryInfoActivity room = StandIns.start(CinyiInquiryInfoActivity.class,
				new Intent().putExtra("roomId", 11).putExtra("name", "Heart Room"));
		StandIns.settle(400);
		return room;
	}

	/** The room's info, as its inquiry list's header opens it. */
	private CinyiInquiryBaseInfoActivity info(CinyiInquiryInfoActivity room) {
		// Position 0 is the header row that opens the room info.
		clickRow((ListView) room.findViewById(R.id.cinyiinquiry_listview), 0);
		// The info screen is started for a result with code 111, the same code the quit test later
		// passes back to the room.
		assertEquals(111, shadowOf(room).peekNextStartedActivityForResult().requestCode);
		CinyiInquiryBaseInfoActivity info = (CinyiInquiryBaseInfoActivity) StandIns.follow(room);
		StandIns.settle(300);
		return info;
	}

	/**
	 * Opens the info screen directly, without the room list, with a queued info reply whose myRole
	 * is the given role; the type extra is what the fromOutside tests pass.
	 */
	private CinyiInquiryBaseInfoActivity infoAs(String role, int type) {
		backend.reply(INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"status\":1,\"roomTitle\":\"Heart Room\","
				+ "\"tags\":\"101\",\"manager\":\"Dr. Wang\",\"memberCount\":4,\"myRole\":\"" + role + "\",\"timestamp\":1500000000000}}");
		CinyiInquiryBaseInfoActivity info = StandIns.start(CinyiInquiryBaseInfoActivity.class,
				new Intent().putExtra("roomId", 11).putExtra("type", type));
		StandIns.settle(300);
		return info;
	}

	/**
	 * Polls the condition, letting pending work run for 150 between tries, for at most 100 tries,
	 * then asserts it so a timeout fails the test.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			StandIns.settle(150);
		}
		assertTrue(condition.call());
	}

	@Test
	public void theRoomListsItsInquiriesAndOpensThemAndItsGroupChat() {
		CinyiInquiryInfoActivity room = room();
		// The first page is page 0 with 20 rows, and onlyNotFull=1 follows the preference set in
		// setUp.
		assertTrue(sent().contains("api/cinyiroom/getInquiryListOfCinyiRoom?page=0&rows=20&onlyNotFull=1&roomId=11"));
		assertEquals("Heart Room", text(room, R.id.title_content));
		ListView list = (ListView) room.findViewById(R.id.cinyiinquiry_listview);
		View header = list.getAdapter().getView(0, null, list);
		assertEquals("Heart Room", ((TextView) header.findViewById(R.id.name)).getText().toString());
		assertEquals("4", ((TextView) header.findViewById(R.id.member_count)).getText().toString());
		assertEquals(View.GONE, room.findViewById(R.id.consult_null).getVisibility());
		// The count includes the header at position 0, so row 2 is an inquiry row.
		assertEquals(3, list.getAdapter().getCount());

		clickRow(list, 2);
		Intent chat = next(room);
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		// Row 2 opens the chat of inquiry 52 from the default list reply.
		assertEquals(52, chat.getIntExtra("inquiryId", 0));

		room.findViewById(R.id.title_right_button).performClick();
		Intent group = next(room);
		assertEquals(ChatRoomActivity.class.getName(), group.getComponent().getClassName());
		assertEquals(11, group.getIntExtra("roomId", 0));
	}

	@Test
	public void aRoomWithoutInquiriesSaysSo() {
		// An empty inquiryList with totalPage 0 makes the list show the consult_null text instead.
		backend.reply("api/cinyiroom/getInquiryListOfCinyiRoom",
				"{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"roomName\":\"Heart Room\",\"totalPage\":0,\"inquiryList\":[]}}");
		CinyiInquiryInfoActivity room = room();
		assertEquals(View.VISIBLE, room.findViewById(R.id.consult_null).getVisibility());
		assertEquals(room.getString(R.string.no_consult_hall), text(room, R.id.consult_null));
	}

	@Test
	public void aGroupMessageOverTheImServerLightsTheRoomsDot() throws Exception {
		Xmpp xmpp = StandIns.xmpp();
		// The IM layer reads this user id; it matches the 201 logged in by setUp.
		ImConfiguration.uid = 201;
		MessageManager.getInstance().init(app);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app.getPackageName(), app.getPackageName() + ".Home");
		// The task list is set so the running tasks report one of the app's own activities on top.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Android starts the IM service the app asked for at its start; it logs in
		Robolectric.buildService(MobileService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		try {
			// The room screen is opened only once the service is online, so the message sent below
			// can reach it.
			await(XmppManager::isOnline2);
			CinyiInquiryInfoActivity room = room();
			assertEquals(View.GONE, room.findViewById(R.id.red_dot).getVisibility());

			// A second XMPP client logs in as user 202 and plays the doctor who writes to the
			// room.
			XMPPTCPConnection doctor = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port(), Xmpp.DOMAIN));
			doctor.connect();
			doctor.login("202", "~doctor-token", "app");
			// The recipient is the room's chat address built from room id 11 and the suffix that
			// also appears in the extension's room id.
			Message message = new Message("11_y01@xyr.chat.example", Message.Type.chat);
			message.setBody("Who takes the new case?");
			// The extension carries sender, role, topic, room id and time; the test expects the
			// room's dot to light from this message.
			MultipleMessageExtension part = new MultipleMessageExtension();
			part.setUserId("202");
			part.setRole(1);
			part.setTopic("11");
			part.setRoomId("11_y01");
			part.setTime("" + System.currentTimeMillis());
			part.username = "Dr. Wang";
			part.resource = "app";
			part.pid = "202-1";
			message.addExtension(part);
			doctor.sendPacket(message);
			await(() -> room.findViewById(R.id.red_dot).getVisibility() == View.VISIBLE);
			doctor.disconnect();
			// The room id of the message is stored in the user's chat id preference cleared by
			// setUp.
			assertTrue(SharePreferencesUtil.getStringPref(app, SharePreferencesUtil.getUserPrefsName(app), "iq_cinyi_chat_ids", "")
					.contains("11_y01"));
		} finally {
			// Logging out in finally and waiting until offline keeps the IM connection from
			// outliving this test, even when an assertion above fails.
			app.sendBroadcast(new Intent("com.weltanex.android.service.requestLogout"));
			await(() -> !XmppManager.isOnline2());
		}
	}

	@Test
	public void theInfoShowsTheRoomAndLeadsToManagementMembersAndQrCode() {
		CinyiInquiryBaseInfoActivity info = info(room());
		// Opening the info from the list's header asks for the info of room 11.
		assertTrue(sent().contains(INFO + "?roomId=11"));
		assertEquals("Heart Room", text(info, R.id.name));
		assertEquals("Dr. Wang", text(info, R.id.cinyiinquiry_leader));
		assertEquals("Doctors who answer heart questions", text(info, R.id.cinyiinquiry_summary));
		// With the default info reply, the second specialty slot is shown and the third hidden.
		assertEquals(View.VISIBLE, info.findViewById(R.id.specialty_2).getVisibility());
		assertEquals(View.GONE, info.findViewById(R.id.specialty_3).getVisibility());
		// The default reply makes user 201 the room's manager, so the manage entry shows.
		assertEquals(View.VISIBLE, info.findViewById(R.id.cinyiinquiry_manage_view).getVisibility());

		info.findViewById(R.id.cinyiinquiry_manage_view).performClick();
		Intent manage = next(info);
		assertEquals(CinyiRoomManagerActivity.class.getName(), manage.getComponent().getClassName());
		assertEquals(11, manage.getIntExtra("roomId", 0));
		info.findViewById(R.id.cinyiinquiry_member_view).performClick();
		Intent members = next(info);
		assertEquals(CinyiMemberListActivity.class.getName(), members.getComponent().getClassName());
		// The member list is told the viewer is a doctor.
		assertTrue(members.getBooleanExtra("isDoctor", false));
		info.findViewById(R.id.cinyiinquiry_qrcode_view).performClick();
		Intent qr = next(info);
		assertEquals(MyQrCodeActivity.class.getName(), qr.getComponent().getClassName());
		// The QR code screen gets code type 5 and the room id.
		assertEquals(5, qr.getIntExtra(MyQrCodeActivity.QRCODE_TAG, 0));
		assertEquals(11, qr.getIntExtra("roomId", 0));
	}

	@Test
	public void theFilterToggleIsKeptAndTheRoomListFollowsIt() {
		// Built through a controller instead of room() so the test can pause and resume the room
		// list itself.
		ActivityController<CinyiInquiryInfoActivity> room = Robolectric.buildActivity(CinyiInquiryInfoActivity.class,
				new Intent().putExtra("roomId", 11)).setup();
		StandIns.settle(300);
		CinyiInquiryBaseInfoActivity info = info(room.get());
		info.findViewById(R.id.onlynotfull).performClick();
		// The click flips the stored filter from true, set in setUp, to false.
		assertFalse(SharePreferencesUtil.getBooleanPref(app, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true));
		// the room comes back to the front
		room.pause().resume();
		StandIns.settle(300);
		// Resuming makes the room list ask again, now with onlyNotFull=0 from the flipped
		// preference.
		assertTrue(sent().contains("api/cinyiroom/getInquiryListOfCinyiRoom?page=0&rows=20&onlyNotFull=0&roomId=11"));
		info.findViewById(R.id.onlynotfull).performClick();
		// Read with a default of false, so passing proves true was stored back, not just absent.
		assertTrue(SharePreferencesUtil.getBooleanPref(app, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, false));
	}

	@Test
	public void aMemberQuitsTheRoomAndBothScreensClose() {
		// Role 31 leaves out the manager, so the quit entry is offered and manage is hidden.
		backend.reply(INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"status\":1,\"roomTitle\":\"Heart Room\","
				+ "\"myRole\":\"31\",\"memberCount\":4,\"timestamp\":1500000000000}}");
		CinyiInquiryInfoActivity room = room();
		CinyiInquiryBaseInfoActivity info = info(room);
		assertEquals(View.GONE, info.findViewById(R.id.cinyiinquiry_manage_view).getVisibility());
		info.findViewById(R.id.title_right_view).performClick();
		View quit = info.mPopupWindow.getContentView().findViewById(R.id.album_bt);
		assertEquals(View.VISIBLE, quit.getVisibility());
		quit.performClick();
		// Confirms in the dialog the quit entry opened.
		info.dialog.findViewById(R.id.ok).performClick();
		StandIns.settle(300);
		// Quitting oneself sends type=1 with the logged-in uid; removal by a manager later sends
		// type=2.
		assertTrue(sent().contains("api/cinyiroom/quitCinyiRoom?roomId=11&memberUid=201&type=1"));
		assertTrue(info.isFinishing());
		assertEquals(111, shadowOf(info).getResultCode());
		// Passing the info screen's result code 111 back to the room list makes it finish as well.
		shadowOf(room).receiveResult(shadowOf(room).getNextStartedActivityForResult().intent, 111, null);
		assertTrue(room.isFinishing());
	}

	@Test
	public void theManagerCannotQuit() {
		CinyiInquiryBaseInfoActivity info = info(room());
		info.findViewById(R.id.title_right_view).performClick();
		// With the default reply user 201 is the manager, and the quit entry stays hidden in the
		// popup.
		assertEquals(View.GONE, info.mPopupWindow.getContentView().findViewById(R.id.album_bt).getVisibility());
	}

	@Test
	public void fromOutsideTheBottomButtonAppliesOnlyWithCertificationAboveOne() {
		// The bottom button first shows the apply label for role 0.
		CinyiInquiryBaseInfoActivity info = infoAs("0", 1);
		assertEquals(info.getString(R.string.cinyiinquiry_add_bootom), text(info, R.id.bottom_inquiry));
		// With the last login argument at 1, the click only shows a toast and starts nothing.
		CinyiHallTest.loggedIn(201, 1, 1);
		info.findViewById(R.id.bottom_inquiry).performClick();
		assertEquals(info.getString(R.string.cinyiinquiry_no_certification), ShadowToast.getTextOfLatestToast());
		assertNull(next(info));

		// Raising that argument to 2 lets the same click open the apply screen for room 11.
		CinyiHallTest.loggedIn(201, 1, 2);
		info.findViewById(R.id.bottom_inquiry).performClick();
		Intent apply = next(info);
		assertEquals(ApplyCinyiRoomActivity.class.getName(), apply.getComponent().getClassName());
		assertEquals(11, apply.getIntExtra("roomId", 0));
	}

	@Test
	public void fromOutsideAMemberEntersTheRoom() {
		CinyiInquiryBaseInfoActivity info = infoAs("11", 1);
		// For role 11 the leader row is hidden and the bottom button enters the room instead of
		// applying.
		assertEquals(View.GONE, info.findViewById(R.id.cinyiinquiry_leader_visible_view).getVisibility());
		info.findViewById(R.id.bottom_inquiry).performClick();
		Intent room = next(info);
		assertEquals(CinyiInquiryInfoActivity.class.getName(), room.getComponent().getClassName());
		assertEquals("Heart Room", room.getStringExtra("name"));
	}

	@Test
	public void theRoomIsSharedWithOneCertifiedFriend() {
		CinyiInquiryBaseInfoActivity info = info(room());
		info.findViewById(R.id.title_right_view).performClick();
		info.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		SelectFriendActivity share = (SelectFriendActivity) StandIns.follow(info);
		StandIns.settle(400);
		// Only friends with certification are requested for sharing this room.
		assertTrue(sent().contains("api/friend/getFriendList?roomId=11&isOnlyCertification=1"));
		share.findViewById(R.id.title_right_button).performClick();
		// Sharing with nobody checked only shows a toast.
		assertEquals(share.getString(R.string.cinyiinquiry_share_null), ShadowToast.getTextOfLatestToast());

		ListView friends = (ListView) share.findViewById(R.id.listview_hot);
		// the friend whose account is not active is left out
		assertEquals(4, friends.getAdapter().getCount());
		((CheckBox) friends.getAdapter().getView(1, null, friends).findViewById(R.id.inquiry_addfriend)).performClick();
		share.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// Checking row 1 shares the room with friend 103.
		assertTrue(sent().contains("api/cinyiroom/shareCinyiRoom?roomId=11&friendUid=103"));
		assertTrue(share.isFinishing());
	}

	@Test
	public void theFriendCheckedLastIsSharedThoughTheRowOfTheOneBeforeWasReused() {
		CinyiInquiryBaseInfoActivity info = info(room());
		info.findViewById(R.id.title_right_view).performClick();
		info.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		SelectFriendActivity share = (SelectFriendActivity) StandIns.follow(info);
		StandIns.settle(400);
		ListView friends = (ListView) share.findViewById(R.id.listview_hot);
		// Row 0 is checked, its view then rebound to row 2, and row 1 checked; the share still
		// names friend 103, the one checked last.
		View row = friends.getAdapter().getView(0, null, friends);
		((CheckBox) row.findViewById(R.id.inquiry_addfriend)).performClick();
		// scrolled away, the checked friend's row is reused for another friend
		friends.getAdapter().getView(2, row, friends);
		((CheckBox) friends.getAdapter().getView(1, null, friends).findViewById(R.id.inquiry_addfriend)).performClick();
		share.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/shareCinyiRoom?roomId=11&friendUid=103"));
	}

	private CinyiRoomModifyActivity modify() {
		// Opens the manager screen and follows its modify entry; the modify screen loads the
		// room's audit info.
		CinyiRoomManagerActivity manager = StandIns.start(CinyiRoomManagerActivity.class, new Intent().putExtra("roomId", 11));
		manager.findViewById(R.id.modify_info).performClick();
		CinyiRoomModifyActivity modify = (CinyiRoomModifyActivity) StandIns.follow(manager);
		StandIns.settle(300);
		return modify;
	}

	@Test
	public void aChangedRoomIsSentForAudit() {
		CinyiRoomModifyActivity modify = modify();
		assertTrue(sent().contains("api/cinyiroom/getCinyiRoomAuditInfos?roomId=11"));
		assertEquals("Heart Room", text(modify, R.id.name));
		// The specialties are shown joined by the ideographic comma, so the default reply's two
		// tags split into two parts.
		assertEquals(2, text(modify, R.id.specialty).split("、").length);
		modify.findViewById(R.id.title_right_button).performClick();
		// Committing without a change only shows a toast and sends nothing.
		assertEquals(modify.getString(R.string.content_no_change), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/cinyiroom/modifyCinyiRoomInfos"));
		// a toast stays two seconds, and none other shows meanwhile
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		// the loaded specialties come preselected; a third is added
		modify.findViewById(R.id.specialty_lay).performClick();
		SelectSpecialtyActivity select = (SelectSpecialtyActivity) StandIns.follow(modify);
		// The title reads (2/3) before the third specialty is picked.
		assertEquals("(2/3)" + select.getString(R.string.complete), text(select, R.id.title_right_button));
		ListView specialties = (ListView) select.findViewById(R.id.select_specialty_listview);
		specialties.getAdapter().getView(3, null, specialties).findViewById(R.id.l_detail).performClick();
		select.findViewById(R.id.title_right_button).performClick();
		// Hands the selection screen's result back to the modify screen by hand, as the
		// started-for-result intent it answered.
		shadowOf(modify).receiveResult(shadowOf(modify).getNextStartedActivityForResult().intent,
				shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		modify.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// The commit carries the room's title, an empty image, three tags and the loaded summary.
		assertTrue(sent().contains("api/cinyiroom/modifyCinyiRoomInfos?roomId=11&roomTitle=Heart Room&roomImg=&tags=101,102,103"
				+ "&roomSummary=Doctors who answer heart questions"));
		assertEquals(modify.getString(R.string.commit_success_for_wait), ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());
	}

	@Test
	public void anUploadAnsweredWithoutAFileKeepsTheRoomsImage() throws Exception {
		backend.reply("api/cinyiroom/getCinyiRoomAuditInfos", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"status\":1,\"roomTitle\":\"Heart Room\",\"roomImg\":\"room-7\",\"tags\":\"101\",\"roomSummary\":\"Heart\"}}");
		// The upload answers with an empty fileId, so the photo leaves the image from the audit
		// info, "room-7", as it was.
		backend.reply("fms/weltanexFile/appUploadFile", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"fileId\":\"\"}}");
		CinyiRoomModifyActivity modify = modify();
		modify.findViewById(R.id.head_lay).performClick();
		modify.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		PhotoTest.takePhoto(modify);
		StandIns.settle(800);
		assertTrue(sent().contains("fms/weltanexFile/appUploadFile"));
		modify.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// With the image unchanged the commit is refused like any unchanged room.
		assertEquals(modify.getString(R.string.content_no_change), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/cinyiroom/modifyCinyiRoomInfos"));
	}

	@Test
	public void theNameEditorRefusesBlankAndUncheckedNames() {
		CinyiRoomModifyActivity modify = modify();
		modify.findViewById(R.id.name_lay).performClick();
		// The name editor is started for a result with code 12 and starts with the current name.
		assertEquals(12, shadowOf(modify).peekNextStartedActivityForResult().requestCode);
		ModifyRoomNameActivity name = (ModifyRoomNameActivity) StandIns.follow(modify);
		EditText input = (EditText) name.findViewById(R.id.modify_userinfo_content);
		assertEquals("Heart Room", input.getText().toString());
		input.setText("");
		name.findViewById(R.id.title_right_button).performClick();
		// An empty name gives the name label followed by the not-null text.
		assertEquals(name.getString(R.string.cinyiinquiry_name) + name.getString(R.string.not_null), ShadowToast.getTextOfLatestToast());
		// the name rule rests on a blanked pattern, so it refuses every name
		input.setText("Heart Care Room");
		name.findViewById(R.id.title_right_button).performClick();
		assertEquals(name.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(name.isFinishing());
	}

	@Test
	public void aPendingAuditLocksEditingAndARejectionShowsTheOpinion() {
		// Status 2 in the audit info locks the screen while it is pending.
		backend.reply("api/cinyiroom/getCinyiRoomAuditInfos", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"status\":2,\"roomTitle\":\"Heart Room\",\"roomImg\":\"\",\"tags\":\"101\",\"roomSummary\":\"Heart\"}}");
		CinyiRoomModifyActivity pending = modify();
		assertEquals(pending.getString(R.string.mycinyi_status2), text(pending, R.id.title_right_button));
		assertEquals(View.GONE, pending.findViewById(R.id.nickname_to).getVisibility());
		pending.findViewById(R.id.name_lay).performClick();
		pending.findViewById(R.id.title_right_button).performClick();
		// Neither the name row nor the title button starts a screen or sends a change while
		// pending.
		assertNull(next(pending));
		assertFalse(sent().contains("api/cinyiroom/modifyCinyiRoomInfos"));

		backend.reply("api/cinyiroom/getCinyiRoomAuditInfos", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"status\":0,\"roomTitle\":\"Heart Room\",\"roomImg\":\"\",\"tags\":\"101\",\"roomSummary\":\"Heart\",\"opinion\":\"Name too vague\"}}");
		CinyiRoomModifyActivity rejected = StandIns.start(CinyiRoomModifyActivity.class, new Intent().putExtra("roomId", 11));
		StandIns.settle(300);
		assertEquals(rejected.getString(R.string.audit_opinion) + "Name too vague", text(rejected, R.id.reason));
		assertEquals(rejected.getString(R.string.create_cinyiinquiry_recommit), text(rejected, R.id.title_right_button));
	}

	/**
	 * Opens the member list of room 11 as a doctor, with or without manager rights.
	 */
	private static CinyiMemberListActivity members(boolean manager) {
		return settled(StandIns.start(CinyiMemberListActivity.class,
				new Intent().putExtra("roomId", 11).putExtra("isDoctor", true).putExtra("isManager", manager)));
	}

	/** Lets the list's delayed first request go out, and its reply in. */
	private static CinyiMemberListActivity settled(CinyiMemberListActivity members) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		StandIns.settle(300);
		return members;
	}

	private static AlertDialog confirmLatest() {
		// Presses the positive button of the newest dialog and lets its request and reply run.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIns.settle(300);
		return dialog;
	}

	@Test
	public void theManagerRemovesAMemberButNotTheManagerOrCreator() {
		CinyiRoomManagerActivity manager = StandIns.start(CinyiRoomManagerActivity.class, new Intent().putExtra("roomId", 11));
		manager.findViewById(R.id.member_manager).performClick();
		CinyiMemberListActivity members = settled((CinyiMemberListActivity) StandIns.follow(manager));
		// The member list starts at page 1, unlike the room list's page 0, and sends type and area
		// number.
		assertTrue(sent().contains("api/cinyiroom/getCinyiRoomMemberList?page=1&rows=20&roomId=11&type=1&areaNo=110000"));
		assertEquals("[Dr. Li, Dr. Wang, Dr. Zhao]", shown(members.listView).toString());

		clickRow(members.listView, 0);
		Intent doctor = next(members);
		assertEquals(MedicalDetailActivity.class.getName(), doctor.getComponent().getClassName());
		// Row 0 opens the detail of staff 201.
		assertEquals(201, doctor.getIntExtra("staffId", 0));

		// Long pressing position 1 and confirming is refused with a message, and nothing is sent.
		members.listView.getOnItemLongClickListener().onItemLongClick(members.listView, null, 1, 1);
		confirmLatest();
		assertEquals(members.getString(R.string.cinyiinquiry_manager_no_remove),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(sent().contains("api/cinyiroom/quitCinyiRoom"));

		members.listView.getOnItemLongClickListener().onItemLongClick(members.listView, null, 2, 2);
		confirmLatest();
		// Confirming removal of the member at position 2 sends user 203 with type=2.
		assertTrue(sent().contains("api/cinyiroom/quitCinyiRoom?roomId=11&memberUid=203&type=2"));
		// the list is asked for again from its first page
		assertEquals(2, sent().split("getCinyiRoomMemberList\\?page=1").length - 1);
	}

	@Test
	public void onlyTheManagerMayRemove() {
		CinyiMemberListActivity members = members(false);
		// Without manager rights the search header is hidden.
		assertEquals(View.GONE, members.findViewById(R.id.head_search).getVisibility());
		// The long press returns false, so it is not consumed and no dialog opens.
		assertFalse(members.listView.getOnItemLongClickListener().onItemLongClick(members.listView, null, 2, 2));
	}

	@Test
	public void theManagerInvitesFriends() {
		CinyiMemberListActivity members = members(true);
		members.findViewById(R.id.title_right_button).performClick();
		Intent invite = next(members);
		assertEquals(InquiryaddFriendActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals(1, invite.getIntExtra("type", 0));
		assertEquals(11, invite.getIntExtra("roomId", 0));
		// The invite screen is opened in type 1 for room 11 with a limit of 10.
		assertEquals(10, invite.getIntExtra("maxCount", 0));
	}

	@Test
	public void membersAreSearchedByKeyAndRemovedFromTheResults() {
		CinyiMemberListActivity members = members(true);
		members.findViewById(R.id.search).performClick();
		SearchMemberActivity search = (SearchMemberActivity) StandIns.follow(members);
		search.searchInput.setText("  ");
		// Action 3 is the search IME action; a key of only spaces is refused with a toast.
		search.searchInput.onEditorAction(3);
		assertEquals(search.getString(R.string.input_something), ShadowToast.getTextOfLatestToast());

		search.searchInput.setText("Zhao");
		// This click runs the search with the typed key.
		search.findViewById(R.id.medical_search_cancel).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/searchCinyiRoomMemberList?page=1&rows=20&roomId=11&key=Zhao"));
		assertEquals("[Dr. Zhao]", shown(search.listView).toString());
		search.listView.getOnItemLongClickListener().onItemLongClick(search.listView, null, 0, 0);
		AlertDialog confirm = confirmLatest();
		assertTrue(sent().contains("api/cinyiroom/quitCinyiRoom?roomId=11&memberUid=203&type=2"));
		// The confirm dialog closes after the removal from search results.
		assertFalse(confirm.isShowing());
	}

	@Test
	public void aNoticeNeedsTextAndTheTextCheckRefusesIt() {
		CinyiRoomManagerActivity manager = StandIns.start(CinyiRoomManagerActivity.class, new Intent().putExtra("roomId", 11));
		manager.findViewById(R.id.hall_league).performClick();
		PublishNoticeActivity notice = (PublishNoticeActivity) StandIns.follow(manager);
		notice.findViewById(R.id.title_right_button).performClick();
		// An empty notice is refused with a toast before any check of its text.
		assertEquals(notice.getString(R.string.league_request_msg), ShadowToast.getTextOfLatestToast());
		notice.noticeInput.setText("We need two nurses");
		// The counter shows 182 once the 18-character text is entered.
		assertEquals("182", text(notice, R.id.tv_msg_count));
		// the text check rests on a blanked pattern, so it refuses every notice
		notice.findViewById(R.id.title_right_button).performClick();
		assertEquals(notice.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// The refused notice is never published.
		assertFalse(sent().contains("api/cinyiroom/publishNoticeForCinyiRoom"));
	}
}
