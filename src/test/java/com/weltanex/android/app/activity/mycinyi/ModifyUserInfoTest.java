/*
 * Robolectric tests that drive the profile screen and its editor screens through real clicks,
 * checking what they show, the toasts they raise and the requests they send to the shared backend.
 * setUp saves a token and user data, and records how many requests the backend already holds, so
 * that sent() returns only this test's traffic. Each test opens the profile with a role: role 0
 * makes it ask for api/user/getUserInfo and role 1 for the staff-info path. Editors are reached
 * with open() and saved with complete(). restoreReplies puts back the staff-info reply that a test
 * may have overridden.
 */
package com.weltanex.android.app.activity.mycinyi;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Editing the profile: name, birthday, head picture, and the checks they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoTest {

	private static final String STAFF_INFO = "api/user/getMedicalStaffInfo";

	private Backend backend;
	private Context app;
	/**
	 * Request count taken before the test runs; requestsSince(mark) skips everything recorded
	 * earlier, so a request sent by another test cannot satisfy an assertion here.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	@After
	public void restoreReplies() throws IOException {
		// The in-review test replaces the staff-info reply with status 2; reloading the JSON file
		// after every test keeps that override from reaching later tests.
		backend.reply(STAFF_INFO, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", STAFF_INFO + ".json")),
				StandardCharsets.UTF_8));
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	/**
	 * The role has to be saved before the activity starts, because it decides which info request
	 * the profile sends; settling 300 ms lets that reply fill the fields before callers assert on
	 * them.
	 */
	private ModifyUserInfoActivity profile(int role) {
		SharePreferencesUtil.saveUserRole(app, role);
		ModifyUserInfoActivity profile = StandIns.start(ModifyUserInfoActivity.class, new Intent());
		StandIns.settle(300);
		return profile;
	}

	/**
	 * Every editor here shares the modify_userinfo_content field and uses the title's right button
	 * as its save action, so one helper serves the nickname, real-name and id-card screens.
	 */
	private static void complete(Activity editor, String text) {
		((TextView) editor.findViewById(R.id.modify_userinfo_content)).setText(text);
		editor.findViewById(R.id.title_right_button).performClick();
	}

	/**
	 * Clicks a profile row and returns the activity that the click started, taken from the started
	 * intent by StandIns.follow.
	 */
	private static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		return StandIns.follow(from);
	}

	@Test
	public void aUserSeesTheProfileAndSavesANewBirthday() throws Exception {
		ModifyUserInfoActivity profile = profile(0);
		assertTrue(sent().contains("api/user/getUserInfo?"));
		assertEquals("Nick One", text(profile, R.id.modify_userinfo_nicknametext));
		assertEquals("Ann Lee", text(profile, R.id.modify_userinfo_realnametext));
		assertEquals(profile.getString(R.string.woman), text(profile, R.id.modify_userinfo_gendertext));

		ModifyBirthdayActivity birthday = (ModifyBirthdayActivity) open(profile, R.id.modify_userinfo_birthday_view);
		birthday.findViewById(R.id.modify_userinfo_content).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so 4 is May; that is why the field then reads
		// 1990-05-06.
		picker.updateDate(1990, 4, 6);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StandIns.settle(50);
		assertEquals("1990-05-06", text(birthday, R.id.modify_userinfo_content));
		birthday.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// The request carries the birthday as epoch milliseconds of local midnight, so the
		// expected number is parsed with the same pattern and default time zone rather than
		// written out.
		long day = new SimpleDateFormat("yyyy-MM-dd").parse("1990-05-06").getTime();
		// The trailing "&" makes sure the whole number matched, not just a prefix of a longer one.
		assertTrue(sent().contains("api/user/modifyUserInfo?birthday=" + day + "&"));
		assertTrue(birthday.isFinishing());
	}

	@Test
	public void completingTheBirthdayWithoutAPickKeepsTheStoredOne() {
		ModifyUserInfoActivity profile = profile(0);
		ModifyBirthdayActivity birthday = (ModifyBirthdayActivity) open(profile, R.id.modify_userinfo_birthday_view);
		// Saving without opening the picker sends no modifyUserInfo request, yet the editor still
		// finishes.
		birthday.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertFalse(sent().contains("api/user/modifyUserInfo?"));
		assertTrue(birthday.isFinishing());
	}

	@Test
	public void aDoctorTakesAHeadPictureThatIsCroppedUploadedAndSaved() {
		ModifyUserInfoActivity profile = profile(1);
		assertTrue(sent().contains(STAFF_INFO + "?"));
		ModifyHeadUrlActivity head = (ModifyHeadUrlActivity) open(profile, R.id.modify_userinfo_headurlview);
		head.findViewById(R.id.modify_headimg).performClick();
		// The source chooser is a popup window; its camera button is reached through the
		// activity's mPopupWindow field.
		head.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(head).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// An empty OK result from the camera is enough for the screen to go on and start the crop
		// intent.
		shadowOf(head).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(head).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// An 8 by 8 bitmap under the "data" extra stands for the cropped picture, and handing it
		// back starts the file upload.
		shadowOf(head).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		StandIns.settle(500);
		assertTrue(sent().contains("fms/weltanexFile/appUploadFile"));
		head.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		// mHeadString is read only after the upload has settled and must appear as headUrl in the
		// save request.
		assertTrue(sent().contains("api/user/modifyMedicalStaffHeadImg?headUrl=" + head.mHeadString + "&"));
		assertEquals(app.getString(R.string.modify_headurl_message), ShadowToast.getTextOfLatestToast());
		assertTrue(head.isFinishing());
	}

	@Test
	public void theHeadPictureIsRefusedBeforeAnUploadAndLockedWhileInReview() {
		// Started directly, with no picture uploaded, saving is refused with the empty-picture
		// toast and the screen stays open.
		ModifyHeadUrlActivity head = StandIns.start(ModifyHeadUrlActivity.class, new Intent());
		head.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.modify_headurl_null), ShadowToast.getTextOfLatestToast());
		assertFalse(head.isFinishing());

		// Staff info with status 2 locks the head-picture row: it gets no click listener and the
		// status marker shows.
		backend.reply(STAFF_INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"nickName\":\"Dr Bo\",\"status\":2}}");
		ModifyUserInfoActivity profile = profile(1);
		assertFalse(profile.findViewById(R.id.modify_userinfo_headurlview).hasOnClickListeners());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.modify_userinfo_headurl_status).getVisibility());
	}

	@Test
	public void aNicknameIsRequiredAndTheBlankedRuleRefusesEveryOne() {
		Activity name = open(profile(0), R.id.modify_userinfo_nickname);
		// A single space counts as an empty nickname; the real name that follows is refused with
		// the error toast, so no modifyUserInfo request is ever sent.
		complete(name, " ");
		assertEquals(app.getString(R.string.modify_nickname_null), ShadowToast.getTextOfLatestToast());
		complete(name, "Nick Two");
		assertEquals(app.getString(R.string.modify_nickname_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(200);
		assertFalse(sent().contains("api/user/modifyUserInfo"));
	}

	@Test
	public void aBlankRealNameIsSentToClearItAndAShortIdCardIsRefused() {
		ModifyUserInfoActivity profile = profile(0);
		Activity idCard = open(profile, R.id.modify_userinfo_idcard);
		// A four-character id card is refused with the id-card error toast.
		complete(idCard, "1234");
		assertEquals(app.getString(R.string.modify_idcard_error), ShadowToast.getTextOfLatestToast());
		Activity realName = open(profile, R.id.modify_userinfo_realname);
		// An empty real name is not refused: it goes out as "realName=" and the editor finishes.
		complete(realName, "");
		StandIns.settle(300);
		assertTrue(sent().contains("api/user/modifyUserInfo?realName=&"));
		assertTrue(realName.isFinishing());
	}
}
