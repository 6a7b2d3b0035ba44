/*
 * Tests the department (specialty room) screens: finding a department by specialty or hospital,
 * sort and city choices, and a department's detail with following and asking. It also covers the
 * ask form's card and specialty matching and, for a doctor, the department hall with its filter
 * and introduction. Screens are chained by taking each click's started intent and starting the
 * next screen from it with StandIns, and results are passed back with returnResult. Tests wait for
 * an expected request with awaitSent, then read list rows through shown, which gathers the visible
 * texts of every row.
 */
package com.weltanex.android.app.activity.specialistinquiry;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.ChatRoomActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.inquiry.SelectCardActivity;
import com.weltanex.android.app.activity.inquirymanage.DoctorInquiryAcitivity;
import com.weltanex.android.app.activity.inquirymanage.SearchCityActivity;
import com.weltanex.android.app.activity.mycinyi.MyQrCodeActivity;
import com.weltanex.android.app.activity.search.SelfSearchActivity;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class SpecialistTest {

	/**
	 * The hall's list request. openHall and the filter test wait on its full query.
	 */
	private static final String HALL = "api/hall/getSpecialtyRoomListOfHall";

	private Backend backend;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		// Role 0 is the starting role; openHall switches to 1 before opening the doctor home
		// screen.
		SharePreferencesUtil.saveUserRole(app, 0);
		// uid 101 goes both into the preferences under "uid" and into ImConfiguration.uid, so both
		// sources name the same user. commit writes at once, before any screen starts.
		app.getSharedPreferences(SharePreferencesUtil.prefsName, Context.MODE_PRIVATE).edit().putInt("uid", 101).commit();
		ImConfiguration.uid = 101;
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	/** Waits until the app has sent a request containing the given part, then lets its reply in. */
	private void awaitSent(String part) {
		// Polls at most 50 rounds of settle(100) and stops as soon as the part appears.
		for (int i = 0; i < 50 && !sent().contains(part); i++) {
			StandIns.settle(100);
		}
		// On timeout the failure message lists everything sent, which shows how the awaited
		// request differed.
		assertTrue(part + " not in " + sent(), sent().contains(part));
		StandIns.settle(300);
	}

	/** The texts the items of a list show. */
	private static List<String> shown(AdapterView<?> list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		// A null adapter gives an empty list.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			// Rows are built afresh with getView(i, null, list) instead of read from laid-out
			// children, so rows that are not on screen count too.
			collect(adapter.getView(i, null, list), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// Only the view's own visibility is checked, so a visible TextView inside a hidden parent
		// is still collected, while empty texts are skipped. EditText and Button are TextViews, so
		// their texts count too.
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Recurses depth-first, so a row's texts come out in layout order.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	private static void click(AdapterView<?> list, int position) {
		// Passes a freshly built row view and uses the position as the id as well, for listeners
		// that read either value.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static void returnResult(Activity from, Activity to) {
		// to must have started an activity for result, and from must have set its result. The
		// queued request is taken off here, so its result is delivered only once.
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		// Hands from's result code and data to to's onActivityResult as if from had finished.
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static Intent next(Activity from, Class<?> type) {
		Intent next = shadowOf(from).getNextStartedActivity();
		// Fails here with both class names if the click opened a different screen.
		assertEquals(type.getName(), next.getComponent().getClassName());
		return next;
	}

	/** The list view inside a pull-to-refresh list (its first row is the pull header). */
	private static AdapterView<?> rows(Activity screen, int id) {
		ViewGroup list = (ViewGroup) screen.findViewById(id);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Returns the first AdapterView child of the pull-to-refresh view. Its positions count
			// the header, so click(list, 1) picks the first data row.
			if (list.getChildAt(i) instanceof AdapterView) {
				return (AdapterView<?>) list.getChildAt(i);
			}
		}
		throw new AssertionError("no list in " + list);
	}

	private SpecialistListActivity openBoneDepartments() {
		SelfSearchActivity search = StandIns.start(SelfSearchActivity.class, new Intent());
		search.findViewById(R.id.specialist_item).performClick();
		SpecialistInquiryActivity specialties = (SpecialistInquiryActivity) StandIns.follow(search);
		AdapterView<?> ones = (AdapterView<?>) specialties.findViewById(R.id.bodyList);
		AdapterView<?> subs = (AdapterView<?>) specialties.findViewById(R.id.symptomList);
		// The first specialty and its first sub-specialty are shown before any click.
		assertEquals(SpecialtyDao.getSpecialtyName(1), shown(ones).get(0));
		assertEquals(SpecialtyDao.getSpecialtyName(101), shown(subs).get(0));
		// Choosing parent row 1 replaces the sub list with exactly specialties 201 and 202.
		click(ones, 1);
		assertEquals(List.of(SpecialtyDao.getSpecialtyName(201), SpecialtyDao.getSpecialtyName(202)), shown(subs));
		// Sub row 1 is 202, which opens the department list. Its first request carries specialtyId
		// 202, sort 0 and cityId 110000.
		click(subs, 1);
		SpecialistListActivity list = (SpecialistListActivity) StandIns.follow(specialties);
		awaitSent("api/specialtyRoom/getSpecialtyRoomList?specialtyId=202&sortType=0&page=1&rows=20&cityId=110000");
		return list;
	}

	@Test
	public void aDepartmentIsFoundByItsSpecialtyAndByItsHospital() {
		SpecialistListActivity list = openBoneDepartments();
		assertEquals(SpecialtyDao.getSpecialtyName(202), text(list, R.id.title_content));
		// containsAll ignores order and any other texts in the rows.
		assertTrue(shown(rows(list, R.id.specialist_listview)).containsAll(List.of("Cardiology", "City Hospital", "Heart Centre")));

		list.findViewById(R.id.title_right_view).performClick();
		HospitalSearchActivity search = (HospitalSearchActivity) StandIns.follow(list);
		EditText box = (EditText) search.findViewById(R.id.search_search);
		// A whitespace-only keyword counts as empty, so the search action is refused with
		// search_null.
		box.setText("  ");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.search_null), ShadowToast.getTextOfLatestToast());
		box.setText("River");
		// The search_cancel view sends the search for the typed keyword within specialty 202.
		search.findViewById(R.id.search_cancel).performClick();
		awaitSent("api/specialtyRoom/searchSpecialtyRoom?specialtyId=202&page=1&rows=20&keyword=River");
		AdapterView<?> found = rows(search, R.id.search_listview);
		assertTrue(shown(found).contains("River Hospital"));
		// Row 1 is the first result after the pull header, and it opens room 62.
		click(found, 1);
		assertEquals(62, next(search, SpecialistDetailActivity.class).getIntExtra("roomId", 0));
	}

	@Test
	public void anotherSortOrCityReloadsTheDepartments() {
		SpecialistListActivity list = openBoneDepartments();
		list.findViewById(R.id.specialist_list_eva_view).performClick();
		// Sort item 1 reloads the list with sortType=1.
		click((AdapterView<?>) list.mEvaWindow.getContentView().findViewById(R.id.eva_listView), 1);
		awaitSent("api/specialtyRoom/getSpecialtyRoomList?specialtyId=202&sortType=1&page=1");

		list.findViewById(R.id.specialist_list_city_view).performClick();
		SearchCityActivity city = (SearchCityActivity) StandIns.follow(list);
		// every city
		city.findViewById(R.id.city_all).performClick();
		returnResult(city, list);
		// The awaited text needs appId right after rows=20. So with every city chosen, no cityId
		// parameter is sent, while sortType=1 is kept.
		awaitSent("api/specialtyRoom/getSpecialtyRoomList?specialtyId=202&sortType=1&page=1&rows=20&appId");
	}

	@Test
	public void aDepartmentsDetailShowsItsStaffAndIsFollowed() {
		SpecialistDetailActivity detail = StandIns.start(SpecialistDetailActivity.class, new Intent().putExtra("roomId", 61));
		awaitSent("api/specialtyRoom/getSpecialtyRoomDetail?roomId=61&page=1&rows=20");
		AdapterView<?> staff = (AdapterView<?>) detail.findViewById(R.id.medical_listview);
		// The staff list's first row is the department header (name and introduction), so doctor
		// rows start at position 1.
		assertTrue(shown(staff).containsAll(List.of("Cardiology", "Heart and vessel care", "Dr. Lee", "Dr. Chen")));
		// Row 1 is the first doctor, staff id 501.
		click(staff, 1);
		assertEquals(501, next(detail, MedicalDetailActivity.class).getIntExtra("staffId", 0));
		// the header's introduction opens in full
		staff.getAdapter().getView(0, null, staff).findViewById(R.id.user_introduce).performClick();
		assertEquals("Heart and vessel care", next(detail, ShowIntroduceActivity.class).getStringExtra("introduce"));

		detail.findViewById(R.id.title_right_view).performClick();
		// Following a department sends type=5 with the room id as targetId.
		awaitSent("api/selfcheck/doAttentionOpt?targetId=61&type=5&opt=1");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.title_right_button).getVisibility());
		// After following, the title button offers doctor_cancel_attention.
		assertEquals(detail.getString(R.string.doctor_cancel_attention), text(detail, R.id.title_right_button));

		detail.findViewById(R.id.bottom_inquiry).performClick();
		Intent ask = next(detail, CreateSpecialtyInquiryActivity.class);
		// Asking passes the department's id and name to the ask form.
		assertEquals(61, ask.getIntExtra("departmentId", 0));
		assertEquals("Cardiology", ask.getStringExtra("departmentname"));
	}

	private CreateSpecialtyInquiryActivity openAsk() {
		CreateSpecialtyInquiryActivity ask = StandIns.start(CreateSpecialtyInquiryActivity.class,
				new Intent().putExtra("departmentId", 61).putExtra("departmentname", "Cardiology"));
		// On start the form fetches one card (rows=1, type=3) to preset.
		awaitSent("api/card/getCardList?page=1&rows=1&type=3");
		return ask;
	}

	@Test
	public void askingADepartmentPresetsACardMatchesTheSpecialtyAndTheTextCheckRefusesTheSend() {
		CreateSpecialtyInquiryActivity ask = openAsk();
		assertEquals("Cardiology", text(ask, R.id.send_inquiry_department));
		assertEquals("Lin Hua", text(ask, R.id.send_inquiry_cardname));
		// the first specialty is preset
		assertEquals(SpecialtyDao.getSpecialtyName(101), text(ask, R.id.send_inquiry_specialty));

		ask.mContent.setText("Chest pain when climbing stairs");
		// Setting the text alone sends the match request with that text and gender=1, spaces kept
		// as typed in the recorded request.
		awaitSent("api/recommend/getMatchSpecialty?text=Chest pain when climbing stairs&gender=1");
		// The matched specialty replaces the preset one.
		assertEquals("Cardiology", text(ask, R.id.send_inquiry_specialty));
		// the text check rests on a blanked pattern, so it refuses every text
		ask.findViewById(R.id.title_right_view).performClick();
		assertEquals(ask.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		assertFalse(sent().contains("api/inquiry/createInquiry"));

		ask.findViewById(R.id.send_inquiry_card_view).performClick();
		SelectCardActivity cards = (SelectCardActivity) StandIns.follow(ask);
		// The card picker asks for type 3 cards again, now a full page with no rows limit.
		awaitSent("api/card/getCardList?page=1&type=3");
		click((AdapterView<?>) cards.findViewById(R.id.send_inquiry_listview), 1);
		returnResult(cards, ask);
		assertEquals("Lin Mei", text(ask, R.id.send_inquiry_cardname));
		// The card line joins the age and the gender string with two spaces.
		assertEquals("58  " + ask.getString(R.string.woman), text(ask, R.id.send_inquiry_card));
	}

	@Test
	public void aBlankTextOrAnUnknownSpecialtyIsRefused() {
		// A match reply with specialtyId 0 and an empty name is the unknown-specialty case.
		backend.reply("api/recommend/getMatchSpecialty", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"specialtyId\":0,\"specialty\":\"\"}}");
		CreateSpecialtyInquiryActivity ask = openAsk();
		ask.findViewById(R.id.title_right_view).performClick();
		// With no text, the send is refused with send_inquiry_null even though a specialty is
		// preset.
		assertEquals(ask.getString(R.string.send_inquiry_null), ShadowToast.getTextOfLatestToast());
		ask.mContent.setText("Chest pain when climbing stairs");
		awaitSent("api/recommend/getMatchSpecialty");
		ask.findViewById(R.id.title_right_view).performClick();
		// Once the zero match has arrived, the send is refused with send_inquiry_specialty_null.
		assertEquals(ask.getString(R.string.send_inquiry_specialty_null), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aUserWithoutACardIsAskedToChooseOneBeforeAskingADepartment() {
		// An empty card list leaves no card preset.
		backend.reply("api/card/getCardList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		CreateSpecialtyInquiryActivity ask = openAsk();
		ask.mContent.setText("Chest pain when climbing stairs");
		ask.findViewById(R.id.title_right_view).performClick();
		// The send is refused for the missing card without waiting for the text's match request.
		assertEquals(ask.getString(R.string.send_inquiry_select_card), ShadowToast.getTextOfLatestToast());
	}

	private SpecialistHallActivity openHall() {
		// Role 1 is stored before the home screen starts, which is the state in which it offers
		// doctor_item_4.
		SharePreferencesUtil.saveUserRole(RuntimeEnvironment.getApplication(), 1);
		DoctorInquiryAcitivity home = StandIns.start(DoctorInquiryAcitivity.class, new Intent());
		// past the guide it opens on the first visit
		shadowOf(home).getNextStartedActivity();
		home.findViewById(R.id.doctor_item_4).performClick();
		SpecialistHallActivity hall = (SpecialistHallActivity) StandIns.follow(home);
		// The hall's first request asks for 3 rows with doctorRole=1, onlyNotFull=1 and
		// needSameCity=0.
		awaitSent(HALL + "?rows=3&page=1&doctorRole=1&onlyNotFull=1&needSameCity=0");
		return hall;
	}

	@Test
	public void theDepartmentHallListsItsInquiriesAndOpensThem() {
		SpecialistHallActivity hall = openHall();
		AdapterView<?> inquiries = (AdapterView<?>) hall.findViewById(R.id.hallListview);
		assertTrue(shown(inquiries).contains("Chest tightness at night"));
		click(inquiries, 1);
		Intent chat = next(hall, InquiryChatActivity.class);
		// Row 1 opens inquiry 8 in the chat with type 1.
		assertEquals(8, chat.getIntExtra("inquiryId", 0));
		assertEquals(1, chat.getIntExtra("type", 0));

		hall.findViewById(R.id.title_right_button).performClick();
		Intent room = next(hall, ChatRoomActivity.class);
		assertEquals(61, room.getIntExtra("roomId", 0));
		// The title button opens the chat for room 61 with inquiryType 4.
		assertEquals(4, room.getIntExtra("inquiryType", 0));
		hall.findViewById(R.id.specialtyinquiry_qrcode).performClick();
		assertEquals("Cardiology", next(hall, MyQrCodeActivity.class).getStringExtra("departmentName"));
	}

	@Test
	public void theHallsFilterReloadsIt() {
		SpecialistHallActivity hall = openHall();
		hall.findViewById(R.id.specialtyinqruiry_choose).performClick();
		SpecialistSelectActivity filter = (SpecialistSelectActivity) StandIns.follow(hall);
		((CheckBox) filter.findViewById(R.id.sameCity)).setChecked(true);
		filter.findViewById(R.id.title_right_button).performClick();
		returnResult(filter, hall);
		awaitSent(HALL + "?rows=3&page=1&doctorRole=1&onlyNotFull=1&needSameCity=1");
	}

	@Test
	public void theHallsIntroductionNeedsATextAndTheTextCheckRefusesIt() {
		SpecialistHallActivity hall = openHall();
		hall.findViewById(R.id.content_no_button).performClick();
		EditIntroduceActivity edit = (EditIntroduceActivity) StandIns.follow(hall);
		edit.findViewById(R.id.title_right_button).performClick();
		// An empty introduction is refused with specialtyinquiry_introduce_null.
		assertEquals(edit.getString(R.string.specialtyinquiry_introduce_null), ShadowToast.getTextOfLatestToast());
		edit.mEditText.setText("Our team answers heart questions");
		edit.findViewById(R.id.title_right_button).performClick();
		// the text check rests on a blanked pattern, so it refuses every text
		assertEquals(edit.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// A refused text sends no addSpecialtyRoomDescription request.
		assertFalse(sent().contains("api/specialtyRoom/addSpecialtyRoomDescription"));
	}
}
