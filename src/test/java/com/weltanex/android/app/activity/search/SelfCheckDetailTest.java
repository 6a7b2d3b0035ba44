/*
 * Drives the illness, drug, symptom and checkup detail screens under Robolectric against the
 * Backend from StandIns. It checks the requests each screen sends, the text it shows, the screens
 * its chips and rows open, and the follow and unfollow round trip. Each test opens a screen
 * through open() with an "id" extra and then reads sent(), which holds only requests made after
 * setUp recorded mark. chip() and row() tap an element and pass the next started Intent to
 * started(), which reduces it to "ShortName id" so one assertEquals covers both target and id. Two
 * tests replace backend replies to cover an empty inquiry list and a failed detail call.
 */
package com.weltanex.android.app.activity.search;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Illness, drug, symptom and checkup details. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckDetailTest {

	/**
	 * Shared by the illness, drug and symptom tests, which differ only in the type value (3, 1 and
	 * 4) and keyId; each uses the same type in its doAttentionOpt request.
	 */
	private static final String RELATED = "api/search/getMedRelevantInquiry";
	private static final String ILLNESS = "api/selfcheck/getIllnessDetail";

	private Backend backend;
	/**
	 * Size of the backend request log when the test starts; sent() looks only at requests past
	 * this index, so earlier tests' traffic is ignored.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		// Every screen is started with this token already saved in shared preferences.
		SharePreferencesUtil.saveToken(RuntimeEnvironment.getApplication(), "token-1");
	}

	/** The requests this test sent. */
	private String sent() {
		// Checks call contains() on this string with a path plus leading query parameters ending
		// in "&", so illnessId=1& cannot also match illnessId=12&.
		return backend.requestsSince(mark);
	}

	/**
	 * The value goes under the "id" extra, and settle(400) lets the detail reply and the
	 * related-inquiry requests it leads to arrive before the test reads the screen.
	 */
	private static <T extends Activity> T open(Class<T> type, int id) {
		T activity = StandIns.start(type, new Intent().putExtra("id", id));
		StandIns.settle(400);
		return activity;
	}

	/** Taps the chip at the given place in a chip row and answers the screen and id it opened. */
	private static String chip(Activity activity, int rowId, int index) {
		// The click goes to the R.id.name view inside the chip at that index, not to the chip's
		// own root view.
		ViewGroup row = (ViewGroup) activity.findViewById(rowId);
		row.getChildAt(index).findViewById(R.id.name).performClick();
		return started(activity);
	}

	/**
	 * performItemClick is given a null view and id 0, so the item listener has only the position
	 * to work from.
	 */
	private static String row(Activity activity, int listId, int position) {
		((AdapterView<?>) activity.findViewById(listId)).performItemClick(null, position, 0);
		return started(activity);
	}

	private static String started(Activity activity) {
		// The intent is consumed, so each tap's result is read once; if nothing was started this
		// is null and the next line throws.
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Chats carry "inquiryId" and detail screens carry "id"; an intent with neither gives 0,
		// for example "CreateInquiryActivity 0".
		String id = next.hasExtra("inquiryId") ? "" + next.getIntExtra("inquiryId", 0) : "" + next.getIntExtra("id", 0);
		// The regex removes everything up to the last dot, so
		// ".activity.search.SymptomDetailActivity" becomes "SymptomDetailActivity".
		return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + id;
	}

	/** Taps "follow", lets the answer in, and tells whether the title bar then offers "unfollow". */
	private static boolean follow(Activity activity) {
		activity.findViewById(R.id.title_right_view).performClick();
		StandIns.settle(300);
		return activity.findViewById(R.id.title_right_button).getVisibility() == View.VISIBLE;
	}

	/**
	 * Illness 1 loads its detail, then its related inquiries with type 3, rows=100 and page=1.
	 */
	@Test
	public void illnessDetailShowsItsTabsChipsAndInquiriesAndFollows() {
		IllnessDetailActivity illness = open(IllnessDetailActivity.class, 1);
		assertTrue(sent().contains(ILLNESS + "?illnessId=1&"));
		assertTrue(sent().contains(RELATED + "?type=3&keyId=1&rows=100&page=1&"));
		assertEquals("Common cold", text(illness, R.id.search_ill_name));
		assertEquals("Nose and throat", text(illness, R.id.search_ill_detail_fabingbuweitextTV));
		// Index 1 of search_ill_detail_changjianzhengzhuang_textGV opens symptom 12, and index 0
		// of search_ill_detail_changyongjiancha_textGV opens checkup 21; both ids come from the
		// backend's illness reply.
		assertEquals("SymptomDetailActivity 12", chip(illness, R.id.search_ill_detail_changjianzhengzhuang_textGV, 1));
		assertEquals("CheckDetailActivity 21", chip(illness, R.id.search_ill_detail_changyongjiancha_textGV, 0));

		// The treatment and inquiry buttons act as tabs: once the inquiry tab is chosen, the
		// treatment text is no longer shown.
		illness.findViewById(R.id.search_ill_detatil_treatmentBtn).performClick();
		assertTrue(illness.findViewById(R.id.search_ill_detail_zhiliao_textTV).isShown());
		illness.findViewById(R.id.search_ill_detatil_inquiryBtn).performClick();
		assertTrue(illness.findViewById(R.id.relate_inquiny).isShown());
		assertFalse(illness.findViewById(R.id.search_ill_detail_zhiliao_textTV).isShown());
		assertEquals("InquiryChatActivity 33", row(illness, R.id.relate_inquiny, 1));

		// Follow sends opt=1 and toasts attention_success; pressing the unfollow button then sends
		// opt=0 and brings the follow view back.
		assertTrue(follow(illness));
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=1&type=3&opt=1&"));
		assertEquals(illness.getString(R.string.attention_success), ShadowToast.getTextOfLatestToast());
		illness.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=1&type=3&opt=0&"));
		assertEquals(View.VISIBLE, illness.findViewById(R.id.title_right_view).getVisibility());

		// search_ill_detail_inquiryBtn differs by one letter from the tab button
		// search_ill_detatil_inquiryBtn; this one starts CreateInquiryActivity.
		illness.findViewById(R.id.search_ill_detail_inquiryBtn).performClick();
		assertEquals(CreateInquiryActivity.class.getName(),
				shadowOf(illness).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Drug 1 sends three requests: the detail, related inquiries with type 1, and related drugs
	 * paged with rows=100 and page=1.
	 */
	@Test
	public void drugDetailShowsItsInfoRelatedInquiriesAndDrugsAndFollows() {
		DrugDetailActivity drug = open(DrugDetailActivity.class, 1);
		assertTrue(sent().contains("api/selfcheck/getMedicationDetail?medicationId=1&"));
		assertTrue(sent().contains(RELATED + "?type=1&keyId=1&rows=100&page=1&"));
		assertTrue(sent().contains("api/selfcheck/getMedicationRefList?medicationId=1&rows=100&page=1&"));
		assertEquals("Aspirin", text(drug, R.id.search_ill_name));
		assertEquals("Plain Pharma", text(drug, R.id.scqy_con));
		assertEquals("IllnessDetailActivity 1", chip(drug, R.id.zzjb_con, 0));

		// On this screen relate_illness_view is the tab that shows relate_inquiny, and
		// relate_drug_view shows relate_drug.
		drug.findViewById(R.id.relate_illness_view).performClick();
		assertTrue(drug.findViewById(R.id.relate_inquiny).isShown());
		assertEquals("InquiryChatActivity 31", row(drug, R.id.relate_inquiny, 0));
		drug.findViewById(R.id.relate_drug_view).performClick();
		assertTrue(drug.findViewById(R.id.relate_drug).isShown());
		assertEquals("DrugDetailActivity 3", row(drug, R.id.relate_drug, 0));

		assertTrue(follow(drug));
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=1&type=1&opt=1&"));
	}

	/**
	 * Symptom 11 uses type 4 both for related inquiries and for the follow request.
	 */
	@Test
	public void symptomDetailShowsItsChecksIllnessesAndInquiriesAndFollows() {
		SymptomDetailActivity symptom = open(SymptomDetailActivity.class, 11);
		assertTrue(sent().contains("api/selfcheck/getSymptomDetail?symptomId=11&"));
		assertTrue(sent().contains(RELATED + "?type=4&keyId=11&rows=100&page=1&"));
		assertEquals("Cough", text(symptom, R.id.search_ill_name));
		assertEquals("CheckDetailActivity 21", chip(symptom, R.id.cyjc_con, 0));
		// illnessGrid is an AdapterView, so it is clicked through row(); position 1 opens illness
		// 5.
		assertEquals("IllnessDetailActivity 5", row(symptom, R.id.illnessGrid, 1));

		symptom.findViewById(R.id.search_ill_detatil_inquiryBtn).performClick();
		assertTrue(symptom.findViewById(R.id.relate_inquiny).isShown());
		// With inquiries present, listTip stays hidden; the next test covers the empty case.
		assertFalse(symptom.findViewById(R.id.listTip).isShown());
		assertEquals("InquiryChatActivity 31", row(symptom, R.id.relate_inquiny, 0));

		assertTrue(follow(symptom));
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=11&type=4&opt=1&"));
	}

	@Test
	public void symptomWithNoRelatedInquiriesShowsTheTipInsteadOfTheList() {
		// Status 1 with an empty inquiryList and totalPage 0 is a successful reply that has
		// nothing in it.
		backend.reply(RELATED, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"inquiryList\":[]}}");
		SymptomDetailActivity symptom = open(SymptomDetailActivity.class, 11);
		symptom.findViewById(R.id.search_ill_detatil_inquiryBtn).performClick();
		// The tip takes the list's place and shows the no_relate_cousult text.
		assertTrue(symptom.findViewById(R.id.listTip).isShown());
		assertEquals(symptom.getString(R.string.no_relate_cousult), text(symptom, R.id.listTip));
		assertFalse(symptom.findViewById(R.id.relate_inquiny).isShown());
	}

	/**
	 * Checkup 21 uses the same pair of one-letter-apart ids as the illness screen: detatil
	 * switches to the inquiry tab, and detail opens CreateInquiryActivity.
	 */
	@Test
	public void checkupDetailShowsItsSymptomsIllnessesAndInquiries() {
		CheckDetailActivity check = open(CheckDetailActivity.class, 21);
		assertTrue(sent().contains("api/selfcheck/getCheckupDetail?checkupId=21&"));
		assertEquals("Blood count", text(check, R.id.search_ill_name));
		assertEquals("SymptomDetailActivity 12",
				chip(check, R.id.search_ill_detail_changjianzhengzhuang_textGV, 0));
		assertEquals("IllnessDetailActivity 1", chip(check, R.id.zzjb_con, 0));
		check.findViewById(R.id.search_ill_detatil_inquiryBtn).performClick();
		assertTrue(check.findViewById(R.id.relate_inquiny).isShown());
		assertEquals("InquiryChatActivity 33", row(check, R.id.relate_inquiny, 1));
		check.findViewById(R.id.search_ill_detail_inquiryBtn).performClick();
		assertEquals(CreateInquiryActivity.class.getName(),
				shadowOf(check).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedDetailRequestsNoInquiriesAndSendsNoFollow() {
		// Header status 0 marks the illness detail call as failed; no related-inquiry request
		// follows it, and tapping follow sends no doAttentionOpt.
		backend.reply(ILLNESS, "{\"header\":{\"status\":0,\"message\":\"\"}}");
		IllnessDetailActivity illness = open(IllnessDetailActivity.class, 1);
		assertFalse(sent().contains(RELATED));
		illness.findViewById(R.id.title_right_view).performClick();
		// The settle leaves time for a follow request to show up in sent(), so its absence is
		// meaningful.
		StandIns.settle(200);
		assertFalse(sent().contains("doAttentionOpt"));
	}
}
