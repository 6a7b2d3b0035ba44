/*
 * Robolectric tests for the video call screens, with both sides of a call driven through MtcCall.
 * referIn and incoming make calls arrive, remoteTerm ends one from the far side, and
 * Mtc_CallGetState reads a call's state. Screens are built through open(), which keeps each
 * controller so tearDown can destroy them newest first. follow() opens the screen most recently
 * started by an activity or by the application. CallActivity keeps its call in static fields that
 * setUp resets before each test. dialling() and ringing() give the patient's and the doctor's
 * starting screens, and the other tests open VideoMedicalActivity or MedicalListActivity with
 * inquiry 7 and staff 201.
 */
package com.weltanex.android.app.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvabex.cloud.lemon.MtcCall;
import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.myaccount.AccountRechargeActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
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

/** A patient's video call, a doctor receives a call; the video SDK stand-in plays the other side. */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

	private Backend backend;
	private Application app;
	private int seen;
	/**
	 * Controllers of every screen a test opened, in opening order, so tearDown can take each one
	 * down.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// The video server address is set before any screen reads AppConfig.
		AppConfig.videoServerAddress = "sudp:127.0.0.1:9851";
		app = RuntimeEnvironment.getApplication();
		// Camera and microphone are granted up front, so the screens' permission checks pass.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveIdentifier(app, "video-code-11");
		// a new process: no call in progress
		CallActivity.mCallId = -1;
		CallActivity.isShow = false;
		CallActivity.mCallActivity = null;
		// Request count at the start of the test; sent() returns only what came after it.
		seen = backend.requests().size();
	}

	@After
	public void tearDown() {
		// Walks the list backwards so screens started later are paused, stopped and destroyed
		// before the screens that started them.
		for (int i = opened.size() - 1; i >= 0; i--) {
			opened.get(i).pause().stop().destroy();
		}
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() carries the activity through create, start and resume before it is handed back.
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		opened.add(controller);
		return controller.get();
	}

	/** Opens the screen the app started last, from the given activity or from the application. */
	private Activity follow(Activity from) throws ClassNotFoundException {
		// Checks the activity first, then the application, because the incoming-call screen is
		// started from the application; if neither started anything, next is null and the lookup
		// below fails.
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(app).getNextStartedActivity();
		}
		// asSubclass turns the loaded class into an Activity type and throws if the intent names
		// anything else.
		return open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private String sent() {
		return backend.requestsSince(seen);
	}

	/** A patient's call screen as VideoMedicalActivity opens it after makeCall, with the server's minutes. */
	private CallActivity dialling(int minutes) {
		// Logs in to the video server first, so the call screen opens with a session in place.
		MyApplication.autoLogin();
		Intent intent = new Intent(app, CallActivity.class);
		// The extras match those the detail screen sends after makeCall: granted minutes, inquiry
		// 7 and the callee's name.
		intent.putExtra("video_time", minutes);
		intent.putExtra("inquiry_id", 7);
		intent.putExtra("extra_name", "Doctor Wang");
		return open(CallActivity.class, intent);
	}

	/** The doctor's side: logged in to the video server, a patient calls. */
	private CallActivity ringing() throws Exception {
		MyApplication.autoLogin();
		int id = MtcCall.incoming("12", "Patient Li");
		StandIns.settle(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		// The defaults are chosen to fail: a missing extra_video reads true and a missing call id
		// reads -1, so only the real extras pass.
		assertFalse(started.getBooleanExtra("extra_video", true));
		assertEquals(id, started.getIntExtra("extra_call_id", -1));
		// every test's application registered the call receivers on the one LocalBroadcastManager
		shadowOf(app).clearNextStartedActivities();
		return open(CallActivity.class, started);
	}

	@Test
	public void patientCallsADoctorOfTheInquiry() throws Exception {
		Intent intent = new Intent(app, MedicalListActivity.class).putExtra("inquiryId", 7);
		MedicalListActivity list = open(MedicalListActivity.class, intent);
		StandIns.settle(300);
		assertTrue(sent().contains("api/videos/getVideoDoctorList?inquiryId=7"));
		ListView rows = (ListView) list.findViewById(R.id.video_medical_listview);
		// The doctor list for inquiry 7 has two rows, and row 0 leads to staff 201.
		assertEquals(2, rows.getAdapter().getCount());

		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		VideoMedicalActivity detail = (VideoMedicalActivity) follow(list);
		StandIns.settle(300);
		assertTrue(sent().contains("api/videos/getVideoDoctorDetail?staffUid=201"));
		assertEquals("Doctor Wang", text(detail, R.id.detail_name));
		detail.findViewById(R.id.detail_recharge).performClick();
		assertEquals(AccountRechargeActivity.class.getName(),
				shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		detail.findViewById(R.id.bottom_video).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/video/makeCall?calleeUid=201&inquiryId=7"));
		CallActivity call = (CallActivity) follow(detail);
		// mMaxTime holds the minutes the detail screen passed on from makeCall, 5 here.
		assertEquals(5, call.mMaxTime);
		assertEquals(app.getString(R.string.video_dial), text(call, R.id.call_state));

		// the video server refers the call to the app, which places it; the doctor answers
		int id = MtcCall.referIn("201");
		StandIns.settle(100);
		// The referred call's id becomes CallActivity.mCallId, and once it connects mTalkTime is
		// set and the SDK reports state 3.
		assertEquals(id, CallActivity.mCallId);
		assertTrue(call.mTalkTime > 0);
		assertEquals(3, MtcCall.Mtc_CallGetState(id));
	}

	@Test
	public void tooLittleTimeForACallAsksNothingOfTheServer() throws Exception {
		// The doctor detail grants only one minute; pressing video then shows the error toast and
		// makeCall is never sent, so the check happens on the client.
		backend.reply("api/videos/getVideoDoctorDetail", "{\"header\":{\"status\":1,\"message\":\"\"},"
				+ "\"content\":{\"realName\":\"Doctor Wang\",\"maxtime\":1}}");
		VideoMedicalActivity detail = open(VideoMedicalActivity.class,
				new Intent(app, VideoMedicalActivity.class).putExtra("staffUid", 201).putExtra("inquiryId", 7));
		StandIns.settle(300);
		detail.findViewById(R.id.bottom_video).performClick();
		StandIns.settle(300);
		assertEquals(app.getString(R.string.video_medicaldetail_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("makeCall"));
	}

	@Test
	public void serverGrantingNoMinutesStartsNoCall() throws Exception {
		// Here makeCall is sent but its reply grants 0 minutes; the screen shows the error toast
		// and starts no call screen.
		backend.reply("api/video/makeCall", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"maxtime\":0}}");
		VideoMedicalActivity detail = open(VideoMedicalActivity.class,
				new Intent(app, VideoMedicalActivity.class).putExtra("staffUid", 201).putExtra("inquiryId", 7));
		StandIns.settle(300);
		detail.findViewById(R.id.bottom_video).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("makeCall"));
		assertEquals(app.getString(R.string.video_medicaldetail_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void refusedVideoLoginShowsTheErrorAndCallsNobody() throws Exception {
		SharePreferencesUtil.saveIdentifier(app, "");
		VideoMedicalActivity detail = open(VideoMedicalActivity.class,
				new Intent(app, VideoMedicalActivity.class).putExtra("staffUid", 201).putExtra("inquiryId", 7));
		StandIns.settle(300);
		detail.findViewById(R.id.bottom_video).performClick();
		StandIns.settle(300);
		// The login failure shows the screen's mDialog, and no makeCall request follows.
		assertTrue(detail.mDialog.isShowing());
		assertFalse(sent().contains("makeCall"));
	}

	@Test
	public void noReferWithinAMinuteEndsTheCall() {
		CallActivity call = dialling(5);
		// Sixty seconds with no referIn switch the state text to video_call_later; a further 1.5 s
		// finishes the screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(app.getString(R.string.video_call_later), text(call, R.id.call_state));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(call.isFinishing());
	}

	@Test
	public void callHangsUpWhenTheBalanceRunsOut() {
		CallActivity call = dialling(1);
		int id = MtcCall.referIn("201");
		StandIns.settle(100);
		// the call's window shows, as a device reports it: its clock ticks every second
		call.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// The alert text is compared exactly, so any change to its wording fails this test.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().equals("余额不足，还可以视频1分钟"));
		// a minute later
		call.mTalkTime -= 60 * 1000L;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(0, MtcCall.Mtc_CallGetState(id));
		assertEquals(-1, CallActivity.mCallId);
		assertEquals(app.getString(R.string.video_end), text(call, R.id.call_state));
	}

	@Test
	public void calleeNotAcceptingEndsTheCallWithItsReason() {
		CallActivity call = dialling(5);
		int id = MtcCall.referIn("201");
		StandIns.settle(100);
		// The far side ends the call with code 1100; the screen shows call_no_accept and clears
		// mCallId.
		MtcCall.remoteTerm(id, 1100, "");
		StandIns.settle(100);
		assertEquals(app.getString(R.string.call_no_accept), text(call, R.id.call_state));
		assertEquals(-1, CallActivity.mCallId);
	}

	@Test
	public void doctorAnswersACall() throws Exception {
		CallActivity call = ringing();
		assertEquals("Patient Li", text(call, R.id.phone_number));
		assertEquals(app.getString(R.string.video_incoming), text(call, R.id.call_state));
		// The phone vibrates while the call rings, and the vibration stops once the call is
		// answered.
		assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

		call.findViewById(R.id.call_answer).performClick();
		StandIns.settle(100);
		assertEquals(3, MtcCall.Mtc_CallGetState(CallActivity.mCallId));
		assertTrue(call.mTalkTime > 0);
		assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
	}

	@Test
	public void doctorRefusesACall() throws Exception {
		CallActivity call = ringing();
		int id = CallActivity.mCallId;
		call.findViewById(R.id.call_refuse).performClick();
		// Refusing takes effect at once, with no settle: the call's state is 0 and the text reads
		// video_end. The screen finishes only after 1.5 s more.
		assertEquals(0, MtcCall.Mtc_CallGetState(id));
		assertEquals(app.getString(R.string.video_end), text(call, R.id.call_state));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertTrue(call.isFinishing());
	}

	@Test
	public void secondCallDuringACallIsRejectedBusy() throws Exception {
		CallActivity call = ringing();
		call.findViewById(R.id.call_answer).performClick();
		int second = MtcCall.incoming("13", "Patient Zhou");
		StandIns.settle(100);
		// While the first call is answered, the second one is ended at state 0. The first call
		// keeps state 3 and no new screen is started.
		assertEquals(0, MtcCall.Mtc_CallGetState(second));
		assertEquals(3, MtcCall.Mtc_CallGetState(CallActivity.mCallId));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aCallScreenDestroyedDuringACallLeavesTheDoctorFreeForTheNextCall() throws Exception {
		CallActivity call = ringing();
		call.findViewById(R.id.call_answer).performClick();
		StandIns.settle(100);
		// the system destroys the call screen in the background
		opened.remove(opened.size() - 1).pause().stop().destroy();
		int next = MtcCall.incoming("13", "Patient Zhou");
		StandIns.settle(100);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertNotNull(started);
		// The next incoming call starts a new screen with its own id, so destroying the old screen
		// left no busy call behind.
		assertEquals(next, started.getIntExtra("extra_call_id", -1));
	}
}
