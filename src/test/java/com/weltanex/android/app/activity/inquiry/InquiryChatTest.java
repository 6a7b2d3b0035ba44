/*
 * Robolectric tests that drive the inquiry chat and chat-room screens against the recording
 * backend from StandIns.backend(), checking both the requests sent and the text the lists show.
 * setUp notes how many requests were already recorded so that sent() reports only this test's
 * requests. It also logs in patient 101 through shared preferences and ImConfiguration and clears
 * the static person cache and recogniser text. Shared helpers rewrite the manage reply, seed the
 * local chat database, open inquiry 7 and poll until its history is stored, and gather the visible
 * text of view trees. The last test starts the IM service against a local XMPP server, and its
 * finally block logs out and waits until XmppManager reports offline so the online state does not
 * reach later tests.
 */
package com.weltanex.android.app.activity.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.cloud.SpeechRecognizer;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.StoragePaths;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.MultipleMessageExtension;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.MobileService;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.ExpireView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import xmpp.Xmpp;

@RunWith(RobolectricTestRunner.class)
public class InquiryChatTest {

	/**
	 * Used both as the request path and as the name of the reply file that manageWith reads, with
	 * ".json" added.
	 */
	static final String MANAGE = "api/inquiry/getConversationInfo";

	private Backend backend;
	/**
	 * Size of backend.requests() when the test began; sent() slices from this index so earlier
	 * requests are ignored.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		// Default login is uid 101 with role 0; tests that need a doctor call loggedIn again
		// before opening a screen.
		loggedIn(101, 0);
		ChatDataManager.personCache.clear();
		// A null text means the recogniser hears nothing unless a test sets it first.
		SpeechRecognizer.heardText = null;
	}

	/**
	 * Writes token, role and uid to the app's preferences and sets ImConfiguration.uid, so both
	 * the screens and the IM layer see the same user; InquiryListsTest reuses it.
	 */
	static void loggedIn(int uid, int role) {
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, role);
		// commit() writes synchronously, so the uid is stored before the next activity starts and
		// reads it.
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", uid).commit();
		ImConfiguration.uid = uid;
	}

	/** The requests the app sent since the test began. */
	String sent() {
		List<String> all = backend.requests();
		// toString() joins the requests as "[a, b, …]", so contains() on the result matches a path
		// or query fragment within any one of them.
		return all.subList(mark, all.size()).toString();
	}

	/** Answers the inquiry's manage data with parts of the stand-in's reply replaced: part, replacement, … */
	static void manageWith(Backend backend, String... replacements) throws Exception {
		// Reads stubs/backend/replies/api/inquiry/getConversationInfo.json relative to the working
		// directory, as UTF-8.
		String json = new String(Files.readAllBytes(Paths.get("stubs/backend/replies", MANAGE + ".json")), StandardCharsets.UTF_8);
		// Arguments go in pairs (part, replacement); an odd count throws
		// ArrayIndexOutOfBoundsException, and a part absent from the JSON leaves it unchanged
		// without failing.
		for (int i = 0; i < replacements.length; i += 2) {
			json = json.replace(replacements[i], replacements[i + 1]);
		}
		// The rewritten JSON becomes the backend's reply for MANAGE, so the chat opened next reads
		// it, e.g. "\"isPaid\":0" → "\"isPaid\":1".
		backend.reply(MANAGE, json);
	}

	/** The texts the rows of a list show. */
	static List<String> shown(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		// A null adapter yields an empty list; getView with a null convertView inflates a fresh
		// row for each position.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	static List<String> shownIn(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// A hidden or gone view skips its whole subtree, so text in invisible children is never
		// collected.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// TextViews with empty text are left out, so the list holds only shown strings.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** A message the IM layer stored earlier in the local chat database. */
	static void stored(String pid, int uid, int role, String roomId, String text, int count) {
		ChatInfo info = new ChatInfo();
		info.pid = pid;
		info.uid = uid;
		info.role = role;
		info.room_id = roomId;
		info.message = text;
		info.count = count;
		info.date = 1700000030000L;
		info.topic = "7";
		ChatDataManager.insertChatInfo(info);
	}

	/** Opens inquiry 7 and waits for its manage data and its history (two messages of the left room). */
	private InquiryChatActivity openChat() throws Exception {
		// Inquiry 7's history is requested for rooms 7_x01 and 7_x02, as the first test checks.
		InquiryChatActivity chat = StandIns.start(InquiryChatActivity.class, new Intent().putExtra("inquiryId", 7));
		// await polls up to 100 times with 150 ms settles until the left room holds at least two
		// rows.
		await(() -> ChatDataManager.loadChatsByRoom("7_x01").size() >= 2);
		// The rows are stored before the lists are redrawn; the extra settle lets the adapters
		// catch up.
		StandIns.settle(300);
		return chat;
	}

	private static View rowOf(InquiryChatActivity chat, int uid) {
		// Picks the first message from that uid; get() throws NoSuchElementException if none
		// exists, so callers seed one with stored() first.
		int row = chat.leftMessages.indexOf(chat.leftMessages.stream().filter(m -> m.uid == uid).findFirst().get());
		// Assumes adapter positions follow leftMessages order and builds that row fresh.
		return chat.leftListView.getAdapter().getView(row, null, chat.leftListView);
	}

	@Test
	public void chatShowsTheHistoryAndQueuesATextForTheImServer() throws Exception {
		InquiryChatActivity chat = openChat();
		assertTrue(sent().contains("api/inquiry/getHistoricMessages?roomId=7_x01"));
		assertTrue(sent().contains("api/inquiry/getHistoricMessages?roomId=7_x02"));
		// Exactly the two history messages for the left room.
		assertEquals(2, ChatDataManager.loadChatsByRoom("7_x01").size());
		// the stand-in answers both rooms alike; the reply that lands first fills its tab
		List<String> texts = shown(chat.leftListView);
		chat.findViewById(R.id.title_chat_right).performClick();
		texts.addAll(shown(chat.rightListView));
		chat.findViewById(R.id.title_chat_left).performClick();
		assertTrue(texts.toString(), texts.contains("Where does it hurt?"));

		chat.inputEdit.setText("It hurts on the left side");
		chat.findViewById(R.id.sendBtn).performClick();
		// A successful send empties the input field.
		assertEquals("", chat.inputEdit.getText().toString());
		assertTrue(shown(chat.leftListView).contains("It hurts on the left side"));
		// Index 2 because the two history rows come first and the new message is appended after
		// them.
		ChatInfo queued = ChatDataManager.loadChatsByRoom("7_x01").get(2);
		assertEquals("It hurts on the left side", queued.message);
		// no IM connection: kept as "to be sent" for the IM service's resend
		assertEquals(5, queued.status);
	}

	@Test
	public void aPhotoFromTheCameraIsUploadedAndSentAsAnImage() throws Exception {
		InquiryChatActivity chat = openChat();
		chat.findViewById(R.id.camera_lay).performClick();
		// Robolectric records the camera intent instead of launching it, so the test can act as
		// the camera.
		Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Three bytes at EXTRA_OUTPUT act as the photo the camera would have saved there.
		Files.write(new File(output.getPath()).toPath(), new byte[] {1, 2, 3});
		// Delivers RESULT_OK for that intent, which starts the upload.
		shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
		StandIns.settle(800);
		assertTrue(sent().contains(Backend.UPLOAD_PATH));
		ChatInfo image = chat.leftMessages.getLast();
		assertEquals(1, image.msg_type);
		// The image's file_url is "f" followed by digits, as returned by the upload.
		assertTrue(image.file_url.matches("f\\d+"));
	}

	@Test
	public void aDictatedVoiceMessageIsSentWithTheHeardText() throws Exception {
		// The recogniser yields this text, which must become the voice message's text.
		SpeechRecognizer.heardText = "My head hurts";
		InquiryChatActivity chat = openChat();
		chat.findViewById(R.id.soundBtn).performClick();
		View speak = chat.findViewById(R.id.soundText);
		// Pressing the speak view starts recording and sets soundStartTime, which names the PCM
		// file written next.
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// what the microphone recorded meanwhile, saved by the recogniser as PCM
		Files.write(new File(StoragePaths.getSoundDir() + chat.soundStartTime + ".pcm").toPath(), new byte[32000]);
		// Holding for 1200 ms keeps the press longer than the minimum that the next test falls
		// short of.
		StandIns.settle(1200);
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		StandIns.settle(1500);
		assertTrue(sent().contains(Backend.UPLOAD_PATH));
		ChatInfo voice = chat.leftMessages.getLast();
		assertEquals(2, voice.msg_type);
		assertEquals("My head hurts", voice.message);
	}

	@Test
	public void aVoiceMessageReleasedWithinASecondIsNotSent() throws Exception {
		SpeechRecognizer.heardText = "My";
		InquiryChatActivity chat = openChat();
		chat.findViewById(R.id.soundBtn).performClick();
		View speak = chat.findViewById(R.id.soundText);
		int before = chat.leftMessages.size();
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// Down and up with no settle between, so the press lasts far less than a second.
		speak.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		StandIns.settle(1500);
		assertEquals(chat.getString(R.string.inquiry_time_short), ShadowToast.getTextOfLatestToast());
		assertEquals(before, chat.leftMessages.size());
		// No message is added and nothing is uploaded.
		assertFalse(sent().contains(Backend.UPLOAD_PATH));
	}

	@Test
	public void payingADoctorCreatesTheOrderAndStopsAtTheUnpaidPaymentAnswer() throws Exception {
		// Seeds a message from doctor 201 with role 1 so the left list has a row with a payment
		// button.
		stored("201-1", 201, 1, "7_x01", "Where does it hurt?", 1);
		InquiryChatActivity chat = openChat();
		rowOf(chat, 201).findViewById(R.id.paymentBtn).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/payment/createPayOrder?staffUid=201&inquiryId=7"));

		// Follows the activity the chat started once the order was created.
		PayforOrderActivity pay = (PayforOrderActivity) StandIns.follow(chat);
		StandIns.settle(500);
		// The order id and the name and price shown come from the backend's replies.
		assertEquals(501, pay.orderId);
		assertEquals("Dr Lee", ((TextView) pay.findViewById(R.id.pay_name)).getText().toString());
		assertEquals(pay.getString(R.string.pay_yuan, 30), ((TextView) pay.findViewById(R.id.price)).getText().toString());
		pay.findViewById(R.id.pay).performClick();
		// Confirms the payment dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		StandIns.settle(500);
		// the payment stand-in answers "cancelled": the order is not checked as paid and the screen stays
		assertFalse(sent().contains("api/order/getMyOrderStatus"));
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aDoctorAlreadyPaidIsNotPaidAgain() throws Exception {
		// With isPaid set to 1, the payment button only shows a toast and creates no order.
		manageWith(backend, "\"isPaid\":0", "\"isPaid\":1");
		stored("201-1", 201, 1, "7_x01", "Where does it hurt?", 1);
		InquiryChatActivity chat = openChat();
		rowOf(chat, 201).findViewById(R.id.paymentBtn).performClick();
		assertEquals(chat.getString(R.string.no_repeat_pay), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/payment/createPayOrder"));
	}

	@Test
	public void anUnpaidDoctorPastTheFreeRepliesCannotAnswerMore() throws Exception {
		// Logged in as doctor 201 with role 1 instead of the patient.
		loggedIn(201, 1);
		manageWith(backend, "\"inquiryType\":0", "\"inquiryType\":1", "\"myRole\":\"1000\"", "\"myRole\":\"1001\"");
		// The stored reply carries count 6; with the rewritten manage data the screen refuses
		// another answer with the redmain_no_count toast.
		stored("201-1", 201, 1, "7_x01", "Sixth answer", 6);
		InquiryChatActivity chat = openChat();
		int before = chat.leftMessages.size();
		chat.inputEdit.setText("One more answer");
		chat.findViewById(R.id.sendBtn).performClick();
		assertEquals(chat.getString(R.string.redmain_no_count), ShadowToast.getTextOfLatestToast());
		// The refused text is not added to the list.
		assertEquals(before, chat.leftMessages.size());
	}

	@Test
	public void aBannedMemberCannotType() throws Exception {
		// With isBanned at 1 the input is disabled and its hint says so.
		manageWith(backend, "\"isBanned\":0", "\"isBanned\":1");
		InquiryChatActivity chat = openChat();
		assertFalse(chat.inputEdit.isEnabled());
		assertEquals(chat.getString(R.string.inquiry_no_speek), chat.inputEdit.getHint().toString());
	}

	@Test
	public void aDoctorWhoseServiceEndedIsNoticedUntilClosed() throws Exception {
		// An evaluable list naming doctor 201 triggers a staff-info request and one ExpireView
		// notice for that doctor.
		backend.reply("api/inquiry/getEvaluableList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"doctorsId\":\"201\"}}");
		InquiryChatActivity chat = openChat();
		assertTrue(sent().contains("api/user/getMedicalStaffInfo?staffUid=201"));
		assertEquals(1, chat.expireLayout.getChildCount());
		ExpireView notice = (ExpireView) chat.expireLayout.getChildAt(0);
		assertEquals(201, notice.staffId);
		assertTrue(shownIn(notice).contains(chat.getString(R.string.service_expire)));
		// The notice's third child closes it and removes it from expireLayout.
		notice.getChildAt(2).performClick();
		assertEquals(0, chat.expireLayout.getChildCount());
	}

	@Test
	public void anEvaluableListWithoutDoctorIdsShowsNoServiceNotice() throws Exception {
		// Content without doctorsId: the list is requested but no notice appears and the layout
		// stays gone.
		backend.reply("api/inquiry/getEvaluableList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{}}");
		InquiryChatActivity chat = openChat();
		assertTrue(sent().contains("api/inquiry/getEvaluableList?inquiryId=7"));
		assertEquals(View.GONE, chat.expireLayout.getVisibility());
	}

	@Test
	public void roomChatLoadsItsRoomAndSendsThere() {
		ChatRoomActivity room = StandIns.start(ChatRoomActivity.class,
				new Intent().putExtra("roomId", 9).putExtra("inquiryType", 5));
		StandIns.settle(1000);
		assertEquals(room.getString(R.string.chat_room), ((TextView) room.findViewById(R.id.title_inquiry)).getText().toString());
		assertTrue(sent().contains("api/inquiry/getHistoricMessages?roomId=9_y01"));
		room.inputEdit.setText("Hello room");
		room.findViewById(R.id.sendBtn).performClick();
		// The sent message is tagged with the same room it loaded.
		assertEquals("9_y01", room.leftMessages.getLast().room_id);
		assertTrue(shown(room.leftListView).contains("Hello room"));
	}

	/**
	 * Polls the condition up to 100 times, settling 150 ms between tries, then asserts it once
	 * more so a timeout fails the test instead of passing.
	 */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			StandIns.settle(150);
		}
		assertTrue(condition.call());
	}

	@Test
	public void withTheImServerOnlineTheChatSendsAndReceives() throws Exception {
		Xmpp xmpp = StandIns.xmpp();
		Context app = RuntimeEnvironment.getApplication();
		// MessageManager is initialised before the service starts.
		MessageManager.getInstance().init(app);
		// the device reports the app's task in front
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		// A top activity in the app's own package makes the app count as in front.
		task.topActivity = new ComponentName(app.getPackageName(), app.getPackageName() + ".Home");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		// Android starts the IM service the app asked for at its start; it logs in
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		// Creates the service from the recorded intent and runs onStartCommand, which logs in to
		// the local XMPP server.
		Robolectric.buildService(MobileService.class, started).create().startCommand(0, 1);
		try {
			await(XmppManager::isOnline2);
			InquiryChatActivity chat = openChat();
			chat.inputEdit.setText("Is it serious?");
			chat.findViewById(R.id.sendBtn).performClick();
			// The message just sent is the last one in the left list; its status changes when the
			// echo arrives.
			ChatInfo sent = chat.leftMessages.getLast();
			// the server's echo confirms the send
			await(() -> sent.status == 3);
			// The server log records the send from uid 101 to the left room's JID.
			assertTrue(xmpp.log().contains("message 101 -> 7_x01@team.chat.example"));

			// A second client logs in as doctor 201 on the same local server port to send a reply.
			XMPPTCPConnection doctor = new XMPPTCPConnection(new ConnectionConfiguration("127.0.0.1", xmpp.port(), Xmpp.DOMAIN));
			doctor.connect();
			doctor.login("201", "~doctor-token", "app");
			Message reply = new Message("7_x01@team.chat.example", Message.Type.chat);
			reply.setBody("Not serious, rest well");
			// The extension carries sender, role, topic, room, time, name, resource and pid; the
			// app uses these to place the message in room 7_x01 of inquiry 7.
			MultipleMessageExtension part = new MultipleMessageExtension();
			part.setUserId("201");
			part.setRole(1);
			part.setTopic("7");
			part.setRoomId("7_x01");
			part.setTime("" + System.currentTimeMillis());
			part.username = "Dr Lee";
			part.resource = "app";
			part.pid = "201-2";
			reply.addExtension(part);
			doctor.sendPacket(reply);
			// The reply must reach the left list through the IM service.
			await(() -> shown(chat.leftListView).contains("Not serious, rest well"));
			doctor.disconnect();
		} finally {
			// The logout broadcast stops the IM session even when an assertion above failed.
			app.sendBroadcast(new Intent("com.weltanex.android.service.requestLogout"));
			await(() -> !XmppManager.isOnline2());
		}
	}
}
