/*
 * Robolectric tests for a doctor's verification: viewing it, changing hospital, department or
 * certificates, and fixing a rejected one. setUp saves role 1 and user data, and records the
 * backend's request count so sent() returns only this test's requests. Pickers are separate
 * activities: open() starts and settles one, pick() clicks a row in it, and answer() hands the
 * finished child's result to its parent, which the test runner does not do unaided. submit() taps
 * the title's save button and waits for any request. restoreReplies reloads the three verification
 * replies after every test, since tests override them.
 */
package com.weltanex.android.app.activity.mycinyi;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.adapter.RegisterQcAdapter;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Viewing and changing the verification and fixing a rejected one. */
@RunWith(RobolectricTestRunner.class)
public class ValidateInfoTest {

	private static final String INFO = "api/user/getValidateInfo";
	private static final String LAST_INFO = "api/user/getLastValidateInfo";
	private static final String RESULT = "api/user/getValidateResult";

	private Backend backend;
	private Context app;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	@After
	public void restoreReplies() throws IOException {
		for (String path : new String[] {INFO, LAST_INFO, RESULT}) {
			backend.reply(path, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", path + ".json")),
					StandardCharsets.UTF_8));
		}
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	private static Activity open(Activity from, int id) {
		from.findViewById(id).performClick();
		Activity next = StandIns.follow(from);
		StandIns.settle(300);
		return next;
	}

	/** Picks a row of the child's list and hands the child's result to the parent, as Android would. */
	private static void pick(Activity parent, Activity child, int listId, int position) {
		ListView list = (ListView) child.findViewById(listId);
		// A row view made by the adapter stands in as the clicked view; the position is passed
		// again as the row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		answer(parent, child);
	}

	private static void answer(Activity parent, Activity child) {
		// The child must already have finished, or the result code and intent read next would not
		// be the ones the screen set.
		assertTrue(child.isFinishing());
		// The child's starting intent matches the parent's pending request, so the parent's
		// onActivityResult runs with the child's code and data.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void submit(Activity activity) {
		activity.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
	}

	@Test
	public void aDoctorViewsTheVerificationAndSubmitsANewDepartment() {
		ModifyUserInfoActivity profile = StandIns.start(ModifyUserInfoActivity.class, new Intent());
		StandIns.settle(300);
		// Opening the row requests getValidateInfo; the shown fields come from its reply, and the
		// title button reads "modify".
		ValidateInfoActivity view = (ValidateInfoActivity) open(profile, R.id.modify_userinfo_validateinfo);
		assertTrue(sent().contains(INFO + "?"));
		assertEquals("Bo Chen", text(view, R.id.validateinfo_realnametext));
		assertEquals("City Hospital", text(view, R.id.validateinfo_hospitaltext));
		assertEquals("Cardiology", text(view, R.id.validateinfo_departmenttext));
		assertEquals("医生", text(view, R.id.validateinfo_roleltext));
		assertEquals("主治医师", text(view, R.id.validateinfo_titleltext));
		assertEquals("心血管内科", text(view, R.id.validateinfo_specialtyltext));
		assertEquals(view.getString(R.string.modify), text(view, R.id.title_right_button));

		// The modify screen loads the last submitted verification, which supplies hospitalId 7 for
		// the department list request.
		ModifyValidateInfoActivity modify = (ModifyValidateInfoActivity) open(view, R.id.title_right_button);
		assertTrue(sent().contains(LAST_INFO + "?"));
		Activity departments = open(modify, R.id.department_lay);
		assertTrue(sent().contains("api/specialtyRoom/getHospitalDepartmentList?hospitalId=7&"));
		// Row 1 of the department list is Surgery; its id 12 appears later as departmentId in the
		// submitted request.
		pick(modify, departments, R.id.department_listview, 1);
		assertEquals("Surgery", text(modify, R.id.validateinfo_departmenttext));
		submit(modify);
		// Fields the test never touched, such as real name, province and city, are resent from the
		// last verification, and qcUrl stays empty since no certificate was added.
		assertTrue(sent().contains("api/user/modifyMedicalStaffAuditInfo?realName=Bo Chen&provinceId=110000&cityId=110105"));
		assertTrue(sent().contains("&hospitalId=7&departmentId=12&qcUrl=&departmentTel=010-1234&"));
		assertTrue(modify.isFinishing());
	}

	@Test
	public void aCertificatePhotoIsUploadedAndSentWithTheVerificationOfAtMostSix() throws Exception {
		ModifyValidateInfoActivity modify = StandIns.start(ModifyValidateInfoActivity.class, new Intent());
		StandIns.settle(300);
		UploadCertifyActivity certify = (UploadCertifyActivity) open(modify, R.id.qcurl_lay);
		// With no photo, saving the certificate screen is refused with the empty-certificate
		// toast.
		certify.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.validateinfo_qcurl_null), ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) certify.findViewById(R.id.validate_upload_gridview);
		// Tapping the first grid cell opens the popup for choosing the photo source.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		certify.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		Intent camera = shadowOf(certify).getNextStartedActivity();
		// the camera writes its photo where it was asked to
		Files.write(Paths.get(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), new byte[] {1, 2, 3});
		shadowOf(certify).receiveResult(camera, Activity.RESULT_OK, new Intent());
		StandIns.settle(500);
		// After the upload settles, entry 0 holds the returned file id in url1, and a new entry 1
		// is flagged isDel.
		String fileId = certify.mList.get(0).url1;
		assertTrue(certify.mList.get(1).isDel);
		certify.findViewById(R.id.title_right_button).performClick();
		answer(modify, certify);
		// The modify screen shows the count of one certificate, and its next submit sends that
		// file id as qcUrl.
		assertEquals(modify.getString(R.string.register_certificate_total, 1), text(modify, R.id.validateinfo_qcurltext));
		submit(modify);
		assertTrue(sent().contains("&qcUrl=" + fileId + "&"));

		ArrayList<RegisterQcAdapter.FeedIcon> six = new ArrayList<RegisterQcAdapter.FeedIcon>();
		for (int i = 0; i < 6; i++) {
			six.add(new RegisterQcAdapter.FeedIcon());
		}
		// Six entries passed in stay at six, with the last one not flagged isDel, unlike the
		// single-photo case where an extra entry was added.
		UploadCertifyActivity full = StandIns.start(UploadCertifyActivity.class, new Intent().putExtra("data", six));
		assertEquals(6, full.mList.size());
		assertFalse(full.mList.get(5).isDel);
	}

	@Test
	public void aNewHospitalClearsTheDepartmentWhichIsThenRequired() {
		ModifyValidateInfoActivity modify = StandIns.start(ModifyValidateInfoActivity.class, new Intent());
		StandIns.settle(300);
		Activity hospital = open(modify, R.id.hospital_lay);
		// The hospital list asks by areaNo 110105, the same city id the last verification carried.
		Activity hospitals = open(hospital, R.id.modifyvalidateresult_hosptailview);
		assertTrue(sent().contains("api/common/getHospitalList?areaNo=110105&"));
		pick(hospital, hospitals, R.id.register_hospital_listview, 1);
		hospital.findViewById(R.id.title_right_button).performClick();
		answer(modify, hospital);
		assertEquals("River Hospital", text(modify, R.id.validateinfo_hospitaltext));
		// Choosing River Hospital empties the department, and submitting then stops at the
		// department-required toast without a request.
		assertEquals("", text(modify, R.id.validateinfo_departmenttext));
		submit(modify);
		assertEquals(app.getString(R.string.validateinfo_department_null), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("modifyMedicalStaffAuditInfo"));
	}

	@Test
	public void anUnchangedVerificationIsNotSentAndSummaryIsRequired() {
		ModifyValidateInfoActivity modify = StandIns.start(ModifyValidateInfoActivity.class, new Intent());
		StandIns.settle(300);
		// Submitting the last verification unchanged gives the no-change toast.
		submit(modify);
		assertEquals(app.getString(R.string.content_no_change), ShadowToast.getTextOfLatestToast());

		// With this reply, department 11 and an adept text, the save stops at the summary check;
		// its toast is two strings joined.
		backend.reply(LAST_INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"realName\":\"Bo Chen\","
				+ "\"hospitalId\":7,\"departmentId\":11,\"roleId\":1,\"status\":0,\"adept\":\"Heart care\"}}");
		modify = StandIns.start(ModifyValidateInfoActivity.class, new Intent());
		StandIns.settle(300);
		submit(modify);
		assertEquals(app.getString(R.string.modify_summary) + app.getString(R.string.not_null),
				ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("modifyMedicalStaffAuditInfo"));
	}

	@Test
	public void aCustomHospitalOrDepartmentIsRefusedByTheBlankedRule() {
		ModifyValidateAddDepartmentActivity department = StandIns.start(ModifyValidateAddDepartmentActivity.class, new Intent());
		// An empty department is refused first; a typed name is then refused with the emoji error,
		// and each custom screen stays open.
		department.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.validateinfo_department_null), ShadowToast.getTextOfLatestToast());
		((TextView) department.findViewById(R.id.create_department)).setText("Heart Lab");
		department.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(department.isFinishing());
		ModifyValidateAddHosptialActivity hospital = StandIns.start(ModifyValidateAddHosptialActivity.class, new Intent());
		((TextView) hospital.findViewById(R.id.create_hospital)).setText("Hill Clinic");
		hospital.findViewById(R.id.title_right_button).performClick();
		assertEquals(app.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(hospital.isFinishing());
	}

	@Test
	public void aVerificationInReviewCannotBeModified() {
		// Status 2 turns the title button into the in-review label, and tapping it starts no
		// activity.
		backend.reply(INFO, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"realName\":\"Bo Chen\",\"roleId\":1,\"status\":2}}");
		ValidateInfoActivity view = StandIns.start(ValidateInfoActivity.class, new Intent());
		StandIns.settle(300);
		assertEquals(view.getString(R.string.mycinyi_status2), text(view, R.id.title_right_button));
		view.findViewById(R.id.title_right_button).performClick();
		assertNull(shadowOf(view).getNextStartedActivity());
	}

	@Test
	public void aRejectedVerificationShowsTheAdviceTakesANewTitleAndRefusesTheRealNameByTheBlankedRule() {
		ModifyValidateResultActivity fix = StandIns.start(ModifyValidateResultActivity.class, new Intent());
		StandIns.settle(300);
		assertTrue(sent().contains(RESULT + "?"));
		// The advice line is the formatted string holding the reply's audit advice.
		assertEquals(fix.getString(R.string.modifyvalidateinfo_advicetext, "Certificate unreadable"),
				text(fix, R.id.modify_validateinfo_auditadvice));
		assertEquals("Bo Chen", text(fix, R.id.modify_validateinfo_realname));
		// The hospital row joins the area name and the hospital name with no separator.
		assertEquals("北京市朝阳区City Hospital", text(fix, R.id.modify_validateinfo_hospital));
		assertEquals(fix.getString(R.string.register_certificate_total, 2), text(fix, R.id.modify_validateinfo_qcurl));

		Activity titles = open(fix, R.id.modify_validateinfo_titleview);
		// Row 0 of the title list sets the title, but submitting is still refused by the real-name
		// check, so modifyAuditInfo is never sent.
		pick(fix, titles, R.id.modifyvalidateresult_role_listview, 0);
		assertEquals("主任医师", text(fix, R.id.modify_validateinfo_title));
		submit(fix);
		assertEquals(app.getString(R.string.modifyvalidateinfo_realname_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/user/modifyAuditInfo"));
	}

	@Test
	public void aRejectedVerificationWithoutAnAreaTakesAnAreaAndItsHospital() {
		// This reply has a hospital but no area, so an area must be chosen before the hospital
		// list can load.
		backend.reply(RESULT, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"realName\":\"Bo Chen\",\"roleId\":1,\"hospitalId\":7}}");
		ModifyValidateResultActivity fix = StandIns.start(ModifyValidateResultActivity.class, new Intent());
		StandIns.settle(300);
		Activity hospital = open(fix, R.id.modify_validateinfo_hospitalview);
		Activity areas = open(hospital, R.id.modifyvalidateresult_areaview);
		ListView provinces = (ListView) areas.findViewById(R.id.modifyvalidateresult_specialty_onelistview);
		// Clicking a province only fills the second list; the city pick is what finishes the area
		// screen, giving area 110101.
		provinces.performItemClick(provinces.getAdapter().getView(0, null, provinces), 0, 0);
		pick(hospital, areas, R.id.modifyvalidateresult_specialty_twolistview, 0);
		assertEquals("北京市东城区", text(hospital, R.id.modifyvalidateresult_area));
		Activity hospitals = open(hospital, R.id.modifyvalidateresult_hosptailview);
		assertTrue(sent().contains("api/common/getHospitalList?areaNo=110101&"));
		pick(hospital, hospitals, R.id.register_hospital_listview, 0);
		hospital.findViewById(R.id.title_right_button).performClick();
		answer(fix, hospital);
		assertEquals("北京市东城区City Hospital", text(fix, R.id.modify_validateinfo_hospital));
	}

	@Test
	public void aRejectedVerificationNeedsAHeadPictureAndItsPhoneRowDials() {
		// Without a head picture the fix is refused first. The phone row then dials whatever text
		// it holds, sent as a tel: URI.
		backend.reply(RESULT, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"realName\":\"Bo Chen\",\"roleId\":1}}");
		ModifyValidateResultActivity fix = StandIns.start(ModifyValidateResultActivity.class, new Intent());
		StandIns.settle(300);
		submit(fix);
		assertEquals(app.getString(R.string.modifyvalidateinfo_headurl_null), ShadowToast.getTextOfLatestToast());
		((TextView) fix.findViewById(R.id.modify_validateinfo_phone)).setText("4000-100");
		fix.findViewById(R.id.modify_validateinfo_phone).performClick();
		Intent dial = shadowOf(fix).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000-100", dial.getDataString());
	}
}
