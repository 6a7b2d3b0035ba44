/*
 * Walks the doctor search path: the specialty grid, then the doctor list for a specialty and city
 * with its sort, sub-specialty and city choices. It continues to the doctor's profile with
 * following and asking, and to the evaluation list and detail. Each test starts screens with
 * StandIns.start, lets their requests settle, and checks three things: the request text logged
 * after setUp's mark, the views, and the intent each click launches. Replies set for one path with
 * backend.reply shape particular cases, such as a doctor who takes no inquiries or a profile that
 * turns followed.
 */
package com.weltanex.android.app.activity.searchmedical;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquirymanage.SearchCityActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Finding a doctor by specialty and city, the doctor's profile and evaluations. */
@RunWith(RobolectricTestRunner.class)
public class FindDoctorTest {

	/**
	 * Profile request path. The follow test swaps its reply partway through and checks that the
	 * request is sent again.
	 */
	private static final String HOME = "api/doctor/getMedicalStaffHomePage";
	/**
	 * The profile sends this request alongside HOME; its isAccept value decides whether asking is
	 * allowed.
	 */
	private static final String ACCEPT = "api/doctor/getAcceptInvitationStatus";

	private Backend backend;
	private Context app;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.deleteNoSameData(app, 42);
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	private static Intent clickRow(Activity activity, AdapterView<?> list, int position) {
		// The row view passed is null, so the list's item click listener must work from the
		// position alone; the id argument is 0 for every row.
		list.performItemClick(null, position, 0);
		// Returns null when the click started nothing.
		return shadowOf(activity).getNextStartedActivity();
	}

	private MedicalDetailActivity profile(int staffId) {
		MedicalDetailActivity detail = StandIns.start(MedicalDetailActivity.class, new Intent().putExtra("staffId", staffId));
		// Waits so that both the HOME and ACCEPT requests go out before callers read the profile.
		StandIns.settle(400);
		return detail;
	}

	@Test
	public void doctorTabListsTheDoctorsOfASpecialtyInTheCity() {
		SpecialtyListActivity specialties = StandIns.start(SpecialtyListActivity.class, new Intent());
		// The grid holds 7 specialties, and its first row carries specialtyId 1 into the doctor
		// list.
		assertEquals(7, specialties.mAdapter.getCount());
		Intent next = clickRow(specialties, (AdapterView<?>) specialties.findViewById(R.id.specialty_gridview), 0);
		assertEquals(1, next.getIntExtra("specialtyId", 0));

		MedicalListActivity doctors = StandIns.start(MedicalListActivity.class, next);
		StandIns.settle(300);
		// First load: parent specialty 1, sub-specialty 0, sort 0, page 1 and cityId 110000, since
		// no city has been chosen yet.
		assertTrue(sent().contains("api/inquiry/getMedicalStaffByspecialty?parentSpecialtyId=1&specialtyId=0&sortType=0"
				+ "&page=1&role=0&cityId=110000&"));
		assertEquals("内科", text(doctors, R.id.title_content));
		assertEquals(2, doctors.mAdapter.getCount());
		// Row 1 is the second doctor, staff id 502.
		Intent doctor = clickRow(doctors, (AdapterView<?>) doctors.findViewById(R.id.medical_listview), 1);
		assertEquals(MedicalDetailActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals(502, doctor.getIntExtra("staffId", 0));

		// Sort by praise, then narrow to a sub-specialty, then move to another city.
		doctors.findViewById(R.id.medical_list_eva_view).performClick();
		// The sort choices live in a popup's content view; item 1 changes sortType from 0 to 1.
		AdapterView<?> sorts = (AdapterView<?>) doctors.mEvaPopupWindow.getContentView().findViewById(R.id.eva_listView);
		sorts.performItemClick(null, 1, 0);
		StandIns.settle(300);
		assertTrue(sent().contains("parentSpecialtyId=1&specialtyId=0&sortType=1&page=1&"));

		doctors.findViewById(R.id.title_content_view).performClick();
		// Selecting item 2 on the first-level wheel and confirming picks sub-specialty 102, and
		// the title takes its name.
		doctors.mOneLevel.setCurrentItem(2);
		doctors.mPopupWindow.getContentView().findViewById(R.id.btn_confirm_title).performClick();
		StandIns.settle(300);
		// sortType=1 is kept when the specialty changes, so each choice narrows the previous one.
		assertTrue(sent().contains("parentSpecialtyId=1&specialtyId=102&sortType=1&page=1&"));
		assertEquals("呼吸内科", text(doctors, R.id.title_content));

		doctors.findViewById(R.id.medical_list_city_view).performClick();
		Intent city = shadowOf(doctors).getNextStartedActivity();
		assertEquals(SearchCityActivity.class.getName(), city.getComponent().getClassName());
		// Delivers the city screen's result directly with result code 406. The cityId comes back
		// as the String "440300" and replaces 110000 in the next request, while specialtyId 102
		// and sortType 1 stay.
		shadowOf(doctors).receiveResult(city, 406, new Intent().putExtra("cityId", "440300").putExtra("cityName", "深圳"));
		StandIns.settle(300);
		assertTrue(sent().contains("specialtyId=102&sortType=1&page=1&role=0&cityId=440300&"));
		assertEquals("深圳", text(doctors, R.id.medical_list_city));
	}

	@Test
	public void doctorProfileShowsTheDoctorFollowsAndAsks() throws Exception {
		MedicalDetailActivity detail = profile(501);
		// The profile sends both requests on start, each keyed by staffUid.
		assertTrue(sent().contains(HOME + "?staffUid=501&"));
		assertTrue(sent().contains(ACCEPT + "?staffUid=501&"));
		assertEquals("Dr. Lee", text(detail, R.id.medicaldetail_realname));
		assertEquals("City Hospital", text(detail, R.id.medical_detail_hospital));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.medical_eva_more).getVisibility());
		assertEquals(2, detail.mEvaAdapter.getCount());

		// Once followed, the server's profile says so, and the screen refetches it.
		backend.reply(HOME, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", HOME + ".json")),
				StandardCharsets.UTF_8).replace("\"isAttention\":0", "\"isAttention\":1"));
		detail.findViewById(R.id.title_right_view).performClick();
		StandIns.settle(400);
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=501&type=2&opt=1&"));
		// The pattern needs a HOME request after the doAttentionOpt request in the sent text, so
		// the profile must be fetched again after the follow, not only at start.
		assertTrue(sent().matches(".*doAttentionOpt.*" + HOME + "\\?staffUid=501&.*"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_button).getVisibility());

		detail.findViewById(R.id.hospital_lay).performClick();
		// follow returns the screen the click opened. The hospital and specialty views each open a
		// detail screen showing the full text.
		assertEquals("City Hospital", text(StandIns.follow(detail), R.id.text_content));
		detail.findViewById(R.id.medical_adept).performClick();
		assertEquals("Heart disease", text(StandIns.follow(detail), R.id.medical_base_detail_content));

		detail.findViewById(R.id.medical_detail_inquiry_view).performClick();
		StandIns.settle(300);
		// Opening the inquiries tab sends type=1 with the doctor's id as doctorUid.
		assertTrue(sent().contains("api/inquiry/getRelevantInquiry?page=1&rows=20&type=1&doctorUid=501&"));
		assertTrue(detail.findViewById(R.id.medical_inquiry_listview).isShown());
		Intent chat = clickRow(detail, (AdapterView<?>) detail.findViewById(R.id.medical_inquiry_listview), 1);
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		// Row 1 of the inquiry list opens the chat for inquiry 42.
		assertEquals(42, chat.getIntExtra("inquiryId", 0));

		detail.findViewById(R.id.bottom_inquiry).performClick();
		Intent ask = shadowOf(detail).getNextStartedActivity();
		assertEquals(CreateInquiryActivity.class.getName(), ask.getComponent().getClassName());
		assertEquals(501, ask.getIntExtra("staffId", 0));
		assertEquals("Dr. Lee", ask.getStringExtra("doctorname"));
		// Asking passes the doctor's id, name and specialty to the new inquiry.
		assertEquals("Cardiology", ask.getStringExtra("specialty"));
	}

	@Test
	public void aDoctorWhoTakesNoInquiriesCannotBeAsked() {
		// isAccept 0 is the case where the ask button starts nothing.
		backend.reply(ACCEPT, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"isAccept\":0}}");
		MedicalDetailActivity detail = profile(501);
		detail.findViewById(R.id.bottom_inquiry).performClick();
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	@Test
	public void ownProfileRefusesFollowAndAsk() {
		// The screen treats staff id 42 as the user's own profile.
		MedicalDetailActivity detail = profile(42);
		detail.findViewById(R.id.title_right_view).performClick();
		assertEquals(detail.getString(R.string.medical_detail_to_attention_error), ShadowToast.getTextOfLatestToast());
		// Both refusals are toasts checked right after each click. The settle in between gives a
		// follow request time to appear before the test asserts that none was sent.
		StandIns.settle(300);
		detail.findViewById(R.id.bottom_inquiry).performClick();
		assertEquals(detail.getString(R.string.medical_detail_to_inquiry_error), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(sent().contains("doAttentionOpt"));
	}

	@Test
	public void evaluationsListAndOpen() {
		MedicalDetailActivity detail = profile(501);
		detail.findViewById(R.id.medical_eva_more).performClick();
		// The cast holds because the more-evaluations view opens EvaListActivity.
		EvaListActivity list = (EvaListActivity) StandIns.follow(detail);
		StandIns.settle(300);
		// The list request carries annonymous=1, spelled as the app sends it.
		assertTrue(sent().contains("api/doctor/getEvaList?staffUid=501&page=1&annonymous=1&"));
		// The list has 3 rows, while the profile showed only 2.
		assertEquals(3, list.mAdapter.getCount());

		Intent open = clickRow(list, (AdapterView<?>) list.findViewById(R.id.eva_listview), 1);
		// The type extra is a String, so getIntExtra would not read it.
		assertEquals("1", open.getStringExtra("type"));
		EvaDetailActivity eva = StandIns.start(EvaDetailActivity.class, open);
		StandIns.settle(300);
		// Row 1 opens evaluation 72, and the detail is fetched by both staffUid and evaId.
		assertTrue(sent().contains("api/doctor/getEvaDetail?staffUid=501&evaId=72&"));
		assertEquals("Clear and kind.", text(eva, R.id.eva_detail_content));
		assertEquals("Dr. Lee", text(eva, R.id.eva_detail_name));
	}
}
