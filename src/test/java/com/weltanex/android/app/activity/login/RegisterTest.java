/*
 * Walks the registration flows that start from the login screen's register link. One is the common
 * user form. Others are staff forms chosen by role in a dialog, and the upgrade of an existing
 * user to staff through LoginUpgradeActivity and CommonUserAuthDoctorActivity. Each flow asks
 * getValidCode for a code, fills the first page and submits, then checks toasts, dialogs and the
 * requests recorded since setUp. The screens queue toasts two seconds apart, so toast() idles the
 * main looper past that before reading. The last tests drive the pickers and hospital selection
 * against hospital-list replies set on the backend.
 */
package com.weltanex.android.app.activity.login;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.wheel.WheelView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Register a user, register a staff member, upgrade a user to staff. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The query on this path carries type=1 only when sent from the user form.
	 */
	private static final String CODE = "api/login/getValidCode";
	private static final String HOSPITALS = "api/common/getHospitalList";

	private Backend backend;
	private Context app;
	/**
	 * Request count taken in setUp; sent() and the upload count start from it.
	 */
	private int seen;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		app = RuntimeEnvironment.getApplication();
		UtilManager.getInstance().resetRemainTime();
		seen = backend.requests().size();
	}

	@After
	public void tearDown() {
		// A code request that succeeds starts the UtilManager countdown, so it is cleared again
		// here and later tests never see it running.
		UtilManager.getInstance().resetRemainTime();
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(seen);
	}

	/** Runs the looper while the backend answers, until the condition holds (five seconds at most). */
	private static void until(BooleanSupplier done) {
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			StandIns.settle(100);
		}
	}

	/**
	 * Sets an accepted getValidCode reply whose content resultCode picks the branch the tests
	 * check. -1 brings up a registered-number dialog with a login button. 0, on a staff form,
	 * brings up the upgrade prompt.
	 */
	private void codeAnswers(int resultCode) {
		backend.reply(CODE, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"resultCode\":" + resultCode
				+ ",\"resultMessage\":\"Known number\"}}");
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The latest toast; the screens show the next one only two seconds later. */
	private String toast() {
		// 2100 ms is just past the two-second gap, so a toast queued behind an earlier one has
		// been shown before the latest is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		return ShadowToast.getTextOfLatestToast();
	}

	/** From the login screen's register link to the form of the user (or, given a role view, the staff). */
	private Activity register(int role) {
		LoginActivity login = StandIns.start(LoginActivity.class, new Intent());
		login.findViewById(R.id.login_register).performClick();
		RegisterMainActivity main = (RegisterMainActivity) StandIns.follow(login);
		// 0 picks the common user. Any other value is the id of the view to click in the dialog
		// that the staff button opens, such as R.id.register_doctor or R.id.register_nurse.
		if (role == 0) {
			main.findViewById(R.id.common_user).performClick();
		} else {
			main.findViewById(R.id.doctor_user).performClick();
			ShadowDialog.getLatestDialog().findViewById(role).performClick();
		}
		// The role choice starts the form activity, and follow returns it.
		Activity form = StandIns.follow(main);
		// Robolectric's ViewAnimator shadow keeps the index that an add at 0 moves past the last
		// child, where Android wraps it to 0: the form starts on its first page, as on a device.
		((ViewFlipper) form.findViewById(R.id.flipper)).setDisplayedChild(0);
		return form;
	}

	private void askForCode(Activity form, String phone) {
		type(form, R.id.phonenumber, phone);
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.get_identifying_code).performClick();
		// answered: a toast, the countdown, or a prompt (its cancel button) over the loading dialog
		until(() -> ShadowToast.shownToastCount() > toasts || counting(form)
				|| ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.cancel) != null);
	}

	/** Fills the first page and goes on. */
	private void next(Activity form, String code, String password) {
		// The 300 ms settle gives a toast or request time to happen before the caller checks.
		type(form, R.id.identifying_code, code);
		type(form, R.id.password, password);
		form.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
	}

	private boolean counting(Activity form) {
		// The countdown counts as running when the button text starts with reamin_time formatted
		// with an empty argument and the remaining time lies in 1..120. Both must hold, so a stale
		// timer with other button text does not pass.
		return text(form, R.id.get_identifying_code).startsWith(String.format(app.getString(R.string.reamin_time), ""))
				&& UtilManager.mRemainTime > 0 && UtilManager.mRemainTime <= 120;
	}

	@Test
	public void aUserGetsACodeAndIsStoppedByTheBlankPasswordPattern() {
		RegisterCommonUserActivity form = (RegisterCommonUserActivity) register(0);
		askForCode(form, "13800000002");
		// The user form adds type=1 to the code request; the doctor form's request has no type.
		assertTrue(sent().contains(CODE + "?phoneNum=13800000002&type=1&appId=2"));
		// No reply was set, so the code request succeeds and the countdown starts.
		assertTrue(counting(form));
		// StringUtil.matchesNumberPattern is blanked and accepts only "": the code is never checked
		next(form, "123456", "secret1");
		assertEquals(app.getString(R.string.password_format_error), toast());
		assertFalse(sent().contains("api/login/checkValidCode"));
	}

	@Test
	public void theUserFormChecksPhoneAndCodeFirst() {
		Activity form = register(0);
		// A ten-digit phone starting with 2 is refused when asking for a code. The same toast
		// comes from the page's submit, so both paths check the phone first.
		askForCode(form, "2380000000");
		assertEquals(app.getString(R.string.please_input_valid_phone), toast());
		next(form, "123456", "secret1");
		assertEquals(app.getString(R.string.please_input_valid_phone), toast());
		type(form, R.id.phonenumber, "13800000002");
		// With a valid phone, the submit checks run in order: empty code, then a five-digit code,
		// then empty password.
		next(form, "", "secret1");
		assertEquals(app.getString(R.string.register_validCodeET), toast());
		next(form, "12345", "secret1");
		assertEquals(app.getString(R.string.register_validcodetext), toast());
		next(form, "123456", "");
		assertEquals(app.getString(R.string.login_password_hint), toast());
		// Nothing under api/login/ went out, not even a code request.
		assertFalse(sent().contains("api/login/"));
	}

	@Test
	public void aRegisteredUserPhoneIsSentToLogin() {
		codeAnswers(-1);
		Activity form = register(0);
		askForCode(form, "13800000002");
		// With resultCode -1 the countdown does not start; a dialog shows instead.
		assertFalse(counting(form));
		// tologin belongs to the user dialog; the staff dialog uses doctortologin.
		ShadowDialog.getLatestDialog().findViewById(R.id.tologin).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aDoctorGetsACodeAndIsStoppedByTheBlankPasswordPattern() {
		RegisterDoctorUserActivity form = (RegisterDoctorUserActivity) register(R.id.register_doctor);
		// The doctor choice passes register_role "1", and the title joins register_doctor and
		// register_main.
		assertEquals("1", form.getIntent().getStringExtra("register_role"));
		assertEquals(app.getString(R.string.register_doctor) + app.getString(R.string.register_main), text(form, R.id.title_content));
		askForCode(form, "13800000003");
		assertTrue(sent().contains(CODE + "?phoneNum=13800000003&appId=2"));
		assertTrue(counting(form));
		next(form, "123456", "secret1");
		assertEquals(app.getString(R.string.password_format_error), toast());
		assertFalse(sent().contains("api/login/checkValidCode"));
	}

	@Test
	public void aRegisteredStaffPhoneIsSentToLogin() {
		codeAnswers(-1);
		Activity form = register(R.id.register_nurse);
		askForCode(form, "13800000003");
		ShadowDialog.getLatestDialog().findViewById(R.id.doctortologin).performClick();
		Intent login = shadowOf(form).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The staff dialog's login button passes the typed phone to LoginActivity as phoneNum.
		assertEquals("13800000003", login.getStringExtra("phoneNum"));
	}

	@Test
	public void aUserUpgradesToStaffUntilTheBlankNamePattern() {
		codeAnswers(0);
		Activity form = register(R.id.register_doctor);
		askForCode(form, "13800000001");
		Dialog prompt = ShadowDialog.getLatestDialog();
		// The prompt text is prompt_upgrade_docotor, then the role name, then a question mark.
		assertEquals(app.getString(R.string.prompt_upgrade_docotor) + app.getString(R.string.register_doctor) + "?",
				((TextView) prompt.findViewById(R.id.prompt_upgrade_text)).getText().toString());
		prompt.findViewById(R.id.tologin).performClick();
		// Accepting opens LoginUpgradeActivity with the phone filled in. After the password it
		// logs in and opens CommonUserAuthDoctorActivity with role "1".
		LoginUpgradeActivity relogin = (LoginUpgradeActivity) StandIns.follow(form);
		assertEquals("13800000001", text(relogin, R.id.loginphone));
		type(relogin, R.id.loginpassword, "secret1");
		relogin.findViewById(R.id.login_submit).performClick();
		until(() -> shadowOf(relogin).peekNextStartedActivity() != null);
		assertTrue(sent().contains("api/login/login?apnToken=&phoneNum=13800000001&password=secret1"));
		CommonUserAuthDoctorActivity auth = (CommonUserAuthDoctorActivity) StandIns.follow(relogin);
		assertEquals("1", auth.getIntent().getStringExtra("role"));

		// With nothing filled in, the submit stops first at the missing head picture.
		auth.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.head_is_null), toast());
		// the head picture: camera, crop, upload
		auth.findViewById(R.id.head_image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(auth).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result leads on to a crop activity. The crop returns an 8x8 bitmap under
		// data, which the screen uploads and records in mHeadImageUrl.
		shadowOf(auth).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent crop = shadowOf(auth).getNextStartedActivity();
		shadowOf(auth).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		until(() -> !auth.mHeadImageUrl.isEmpty());
		// Once there is a head picture, the next missing item is the certificate, named after the
		// role.
		auth.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.please_upload) + app.getString(R.string.register_doctor)
				+ app.getString(R.string.register_certificate), toast());
		// a certificate, taken in the certificate screen and handed back
		auth.findViewById(R.id.occupation_certificate_layout).performClick();
		QcActivity certificates = (QcActivity) StandIns.follow(auth);
		AdapterView<?> grid = (AdapterView<?>) certificates.findViewById(R.id.register_qc_gridview);
		// Grid item 0 opens the photo popup. After the camera result, the item's isDel turns false
		// once its upload completes.
		grid.performItemClick(grid, 0, 0);
		certificates.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		shadowOf(certificates).receiveResult(shadowOf(certificates).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
		until(() -> !certificates.mList.get(0).isDel);
		certificates.findViewById(R.id.title_right_button).performClick();
		// The certificate screen's result reaches auth by hand: its request intent and the result
		// code and data it set are passed to receiveResult.
		shadowOf(auth).receiveResult(certificates.getIntent(), shadowOf(certificates).getResultCode(),
				shadowOf(certificates).getResultIntent());
		assertEquals(app.getString(R.string.register_certificate_total, 1), text(auth, R.id.register_certificate_image));
		// Two uploads went out: the head picture and the certificate.
		assertEquals(2, backend.requests().subList(seen, backend.requests().size()).stream()
				.filter(r -> r.startsWith("fms/weltanexFile/appUploadFile")).count());
		// StringUtil.matchesRuleThree is blanked and accepts only "": the name stops the upgrade
		type(auth, R.id.real_name, "Lin Hua");
		auth.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.realname_format_error), toast());
		assertFalse(sent().contains("api/login/updateToMedicalStaff"));
	}

	/** The picker the view opens: its wheels turned to the given items, then confirmed. */
	private static void pick(Activity form, int view, int confirm, int... wheelItems) {
		form.findViewById(view).performClick();
		View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		int[] wheels = { R.id.id_title_one_level, R.id.id_specialty_one_level, R.id.id_specialty_two_level, R.id.id_province,
				R.id.id_city };
		int turned = 0;
		for (int wheel : wheels) {
			if (picker.findViewById(wheel) != null) {
				((WheelView) picker.findViewById(wheel)).setCurrentItem(wheelItems[turned++]);
			}
		}
		picker.findViewById(confirm).performClick();
	}

	@Test
	public void theStaffFormPicksFromTheLocalDataAndTheCitysHospitals() {
		backend.reply(HOSPITALS, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"hospitalList\":["
				+ "{\"hospitalId\":\"7\",\"hospitalName\":\"City Hospital\"},{\"hospitalId\":\"8\",\"hospitalName\":\"River Hospital\"}]}}");
		CommonUserAuthDoctorActivity auth = StandIns.start(CommonUserAuthDoctorActivity.class,
				new Intent().putExtra("role", "1").putExtra("phoneNum", "13800000001"));
		// The title picker has one wheel; item 2 gives 主治医师.
		pick(auth, R.id.doctor_title_layout, R.id.btn_confirm_title, 2);
		assertEquals("主治医师", text(auth, R.id.select_doctor_title_text));
		pick(auth, R.id.specialty_layout, R.id.btn_confirm, 0, 1);
		assertEquals("呼吸内科", text(auth, R.id.select_title_text));
		// A hospital cannot be chosen before an area.
		auth.findViewById(R.id.hospital_layout).performClick();
		assertEquals(app.getString(R.string.area_is_null), toast());
		// Province item 3 and city item 1 give 广东省深圳市. The hospital request later carries
		// areaNo=440300 for this choice.
		pick(auth, R.id.register_area_layout, R.id.btn_confirm, 3, 1);
		assertEquals("广东省深圳市", text(auth, R.id.register_area));

		auth.findViewById(R.id.hospital_layout).performClick();
		SelectHospitalActivity hospitals = (SelectHospitalActivity) StandIns.follow(auth);
		ListView list = (ListView) hospitals.findViewById(R.id.register_hospital_listview);
		// Waits for the hospital list reply to fill the list.
		until(() -> list.getAdapter().getCount() > 0);
		assertTrue(sent().contains(HOSPITALS + "?areaNo=440300&"));
		assertEquals(2, list.getAdapter().getCount());
		// Item 1 is River Hospital. The screen finishes, and auth shows the choice only after
		// onResume, which the test calls itself.
		list.performItemClick(list, 1, 1);
		assertTrue(hospitals.isFinishing());
		auth.onResume();
		assertEquals("River Hospital", text(auth, R.id.select_hospital_text));

		// the search box: a hospital found there is taken as well
		auth.findViewById(R.id.hospital_layout).performClick();
		hospitals = (SelectHospitalActivity) StandIns.follow(auth);
		hospitals.findViewById(R.id.head_box).performClick();
		Intent search = shadowOf(hospitals).getNextStartedActivityForResult().intent;
		// The search screen gets the city as the string "440300" under cityid.
		assertEquals("440300", search.getStringExtra("cityid"));
		// A result with code 85, a name and an id is taken as the choice: the screen finishes and
		// saves hospitalId 7.
		shadowOf(hospitals).receiveResult(search, 85, new Intent().putExtra("hospitalName", "City Hospital").putExtra("hospitalId", "7"));
		assertTrue(hospitals.isFinishing());
		assertEquals("7", SharePreferencesUtil.getHospitalId(app));

		// a new hospital: its name is refused by the blank StringUtil.isBlankOrMatches pattern
		auth.findViewById(R.id.hospital_layout).performClick();
		hospitals = (SelectHospitalActivity) StandIns.follow(auth);
		// The title's right button opens CreateHospitalActivity.
		hospitals.findViewById(R.id.title_right_button).performClick();
		CreateHospitalActivity create = (CreateHospitalActivity) StandIns.follow(hospitals);
		type(create, R.id.create_hospital, "Lakeside Clinic");
		create.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.emoji_error), toast());
		assertFalse(create.isFinishing());
	}

	@Test
	public void aCityWithoutAHospitalListShowsAnEmptyList() {
		// Content without a hospitalList.
		backend.reply(HOSPITALS, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{}}");
		// The city arrives as the int 440300 under cityID and is sent as areaNo=440300.
		SelectHospitalActivity hospitals = StandIns.start(SelectHospitalActivity.class, new Intent().putExtra("cityID", 440300));
		ListView list = (ListView) hospitals.findViewById(R.id.register_hospital_listview);
		// Keeping the first adapter lets the wait end when the reply installs a new one, even an
		// empty one whose count stays 0.
		Object first = list.getAdapter();
		until(() -> list.getAdapter() != first);
		assertTrue(sent().contains(HOSPITALS + "?areaNo=440300&"));
		assertTrue(list.getAdapter() != first);
		assertEquals(0, list.getAdapter().getCount());
	}
}
