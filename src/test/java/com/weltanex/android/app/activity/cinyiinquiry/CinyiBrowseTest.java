/*
 * Robolectric tests drive a patient through the room list, room search, a room's home page, its
 * related consults and the inquiry screen, using the Backend that StandIns supplies. Each test
 * checks the request strings the screens send and the views, toasts and intents that follow.
 * Before a screen starts, backend.reply replaces the answer for one path. After a screen starts,
 * StandIns.settle lets its loads finish before anything is asserted. The row, text and intent
 * helpers and the login come from CinyiHallTest, and here the login is uid 101 with role 0 and
 * certification 0.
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

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A patient finds rooms, opens a room's home page and follows it, and asks the room. */
@RunWith(RobolectricTestRunner.class)
public class CinyiBrowseTest {

	/**
	 * Path prefixes only; each assertion appends the exact query string it expects, so a change in
	 * parameter order or defaults fails the contains check.
	 */
	private static final String LIST = "api/cinyiroom/getCinyiRoomList";
	private static final String HOME = "api/cinyiroom/getHomepageOfCinyiRoom";

	private Backend backend;
	/**
	 * Number of requests the backend had already logged before this test, so sent() never matches
	 * requests left by an earlier test.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		// Taken before the login and before any screen starts, so every request this test causes
		// is counted in sent().
		mark = backend.requests().size();
		// Unlike the doctor login in CinyiHallTest (201, 1, 3), this user is uid 101 with role 0
		// and certification 0.
		CinyiHallTest.loggedIn(101, 0, 0);
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	private CinyiInquiryListActivity rooms() {
		CinyiInquiryListActivity rooms = StandIns.start(CinyiInquiryListActivity.class, new Intent());
		// The list screen fetches its first page on start; 400 ms of settling lets that reply
		// reach the adapter before the test reads it.
		StandIns.settle(400);
		return rooms;
	}

	private CinyiInquiryMainActivity home() {
		// The home page takes roomId 11 and roomName "Heart Room"; later checks expect both in the
		// home request, the title and the extras passed onward.
		CinyiInquiryMainActivity home = StandIns.start(CinyiInquiryMainActivity.class,
				new Intent().putExtra("roomId", 11).putExtra("roomName", "Heart Room"));
		StandIns.settle(400);
		return home;
	}

	@Test
	public void roomsAreListedSortedAndOpened() {
		CinyiInquiryListActivity rooms = rooms();
		// The first load sends -1 for both specialty levels, sort type 0, page 1 and 20 rows.
		assertTrue(sent().contains(LIST + "?specialtyLv1Id=-1&specialtyLv2Id=-1&sortType=0&page=1&rows=20"));
		ListView list = (ListView) rooms.findViewById(R.id.listview);
		// The default list reply holds these two rooms in this order; shown() reads each row's
		// R.id.name text.
		assertEquals("[Heart Room, Child Care Room]", shown(list).toString());

		rooms.findViewById(R.id.cinyiinquiry_list_sort_view).performClick();
		// The popup is reached through the activity's mSortPopupWindow field, which the click on
		// the sort view has just opened.
		ListView sorts = (ListView) rooms.mSortPopupWindow.getContentView().findViewById(R.id.eva_listView);
		// Picks sort entry 2, with a null view and id 2. The sort label must then read
		// sortArray[2], and a fresh page 1 request must carry sortType=2.
		sorts.performItemClick(null, 2, 2);
		StandIns.settle(300);
		assertEquals(rooms.sortArray[2], text(rooms, R.id.cinyiinquiry_list_sort));
		assertTrue(sent().contains(LIST + "?specialtyLv1Id=-1&specialtyLv2Id=-1&sortType=2&page=1&rows=20"));

		// Row 1 is "Child Care Room", whose roomId in the default reply is 12; both values reach
		// the home intent.
		clickRow(list, 1);
		Intent home = next(rooms);
		assertEquals(CinyiInquiryMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(12, home.getIntExtra("roomId", 0));
		assertEquals("Child Care Room", home.getStringExtra("roomName"));
	}

	@Test
	public void roomsAreFilteredBySpecialtyOnTwoWheels() {
		CinyiInquiryListActivity rooms = rooms();
		rooms.findViewById(R.id.cinyiinquiry_list_specialty_view).performClick();
		// Choosing first-level item 1 refills specialtyTwoList for that item, so the child name is
		// read only after this call.
		rooms.mSpecialtyOneLevel.setCurrentItem(1);
		String child = rooms.specialtyTwoList.get(1).getSpecialtyName();
		rooms.mSpecialtyTwoLevel.setCurrentItem(1);
		rooms.mSpecialtyPopWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		StandIns.settle(300);
		assertEquals(child, text(rooms, R.id.cinyiinquiry_list_specialty));
		int one = rooms.specialtyOneList.get(1).getSpecialtyID();
		int two = rooms.specialtyTwoList.get(1).getSpecialtyID();
		// The ids are read from the screen's own lists rather than written out, so the check holds
		// for whatever specialty reply is served.
		assertTrue(sent().contains(LIST + "?specialtyLv1Id=" + one + "&specialtyLv2Id=" + two + "&sortType=0"));

		// "all" under a first-level specialty filters by the first level only
		rooms.findViewById(R.id.cinyiinquiry_list_specialty_view).performClick();
		rooms.mSpecialtyOneLevel.setCurrentItem(1);
		rooms.mSpecialtyPopWindow.getContentView().findViewById(R.id.btn_confirm).performClick();
		StandIns.settle(300);
		assertEquals(rooms.specialtyOneList.get(1).getSpecialtyName(), text(rooms, R.id.cinyiinquiry_list_specialty));
		// With only the first level chosen, the second-level id is sent empty rather than -1 as on
		// the first load.
		assertTrue(sent().contains(LIST + "?specialtyLv1Id=" + one + "&specialtyLv2Id=&sortType=0"));
	}

	@Test
	public void anEmptyListSaysSo() {
		// An empty roomList with totalPage 0 must show the medical_no_list view carrying the
		// cinyiinquiry_list_null text.
		backend.reply(LIST, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"roomList\":[]}}");
		CinyiInquiryListActivity rooms = rooms();
		assertEquals(View.VISIBLE, rooms.findViewById(R.id.medical_no_list).getVisibility());
		assertEquals(rooms.getString(R.string.cinyiinquiry_list_null), text(rooms, R.id.medical_no_list));
	}

	@Test
	public void roomsAreSearchedByKeyword() {
		CinyiInquiryListActivity rooms = rooms();
		rooms.findViewById(R.id.title_right_view).performClick();
		SearchCinyiInquiryActivity search = (SearchCinyiInquiryActivity) StandIns.follow(rooms);
		// A lone space counts as no keyword, so searchData only shows the hint toast.
		search.mContent.setText(" ");
		search.searchData();
		assertEquals(search.getString(R.string.cinyiinquiry_list_search_hint), ShadowToast.getTextOfLatestToast());

		search.mContent.setText("heart");
		// Fires the editor action listener with action code 3, which starts the search, as the
		// request check below shows.
		search.mContent.onEditorAction(3);
		StandIns.settle(300);
		assertTrue(sent().contains("api/cinyiroom/searchCinyiRoom?keyword=heart&page=1&rows=20"));
		ListView found = (ListView) search.findViewById(R.id.listview);
		assertEquals("[Heart Room]", shown(found).toString());
		clickRow(found, 0);
		Intent home = next(search);
		assertEquals(CinyiInquiryMainActivity.class.getName(), home.getComponent().getClassName());
		assertEquals(11, home.getIntExtra("roomId", 0));

		// Later searches now find nothing. Typing "bones" and clicking search_cancel runs a
		// search, and its empty result must show search_cinyiinquiry_null.
		backend.reply("api/cinyiroom/searchCinyiRoom", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"roomList\":[]}}");
		search.mContent.setText("bones");
		search.findViewById(R.id.search_cancel).performClick();
		StandIns.settle(300);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_cinyiinquiry_null).getVisibility());
	}

	@Test
	public void tappingTheMoreRowOfARoomSearchOpensNoRoom() {
		// Started directly with an empty intent, without going through the room list.
		SearchCinyiInquiryActivity search = StandIns.start(SearchCinyiInquiryActivity.class, new Intent());
		search.mContent.setText("heart");
		search.mContent.onEditorAction(3);
		StandIns.settle(300);
		// a second search finds two pages
		backend.reply("api/cinyiroom/searchCinyiRoom", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":2,\"roomList\":["
				+ "{\"roomId\":11,\"roomName\":\"Heart Room\",\"status\":1}]}}");
		// Repeats the search so the two-page reply is the one the list shows.
		search.mContent.onEditorAction(3);
		StandIns.settle(300);
		ListView found = (ListView) search.findViewById(R.id.listview);
		// the room and, below it, the row that loads more
		assertEquals(2, found.getAdapter().getCount());
		// Row 1 is the load-more row. Clicking it starts no activity, and shown() still lists one
		// room because it skips rows without an R.id.name TextView.
		clickRow(found, 1);
		StandIns.settle(300);
		assertNull(next(search));
		assertEquals("[Heart Room]", shown(found).toString());
	}

	@Test
	public void theHomePageShowsTheRoomItsFirstMembersAndInquiries() {
		CinyiInquiryMainActivity home = home();
		// The home request carries the intent's roomId plus areaNo=110000.
		assertTrue(sent().contains(HOME + "?roomId=11&areaNo=110000"));
		assertEquals("Heart Room", text(home, R.id.title_content));
		assertEquals("Doctors who answer heart questions", text(home, R.id.cinyiinquiry_main_intruduction));
		GridView members = (GridView) home.findViewById(R.id.cinyiinquiry_main_member_gridview);
		// The default home reply yields four member cells and two inquiry rows, and because more
		// inquiries exist the more view is visible.
		assertEquals(4, members.getAdapter().getCount());
		ListView inquiries = (ListView) home.findViewById(R.id.cinyiinquiry_main_inquiry_listview);
		assertEquals(2, inquiries.getAdapter().getCount());
		assertEquals(View.VISIBLE, home.findViewById(R.id.cinyiinquiry_main_inquiry_more_view).getVisibility());

		// Member cell 0 opens MedicalDetailActivity for staffId 201.
		members.performItemClick(null, 0, 0);
		Intent doctor = next(home);
		assertEquals(MedicalDetailActivity.class.getName(), doctor.getComponent().getClassName());
		assertEquals(201, doctor.getIntExtra("staffId", 0));
		clickRow(inquiries, 1);
		// Inquiry row 1 carries inquiryId 52.
		assertEquals(52, next(home).getIntExtra("inquiryId", 0));

		home.findViewById(R.id.cinyiinquiry_main_intruduction).performClick();
		// StandIns.follow returns the screen that the last click started, here the summary detail
		// showing the room's introduction.
		CinyiSummaryDetailActivity summary = (CinyiSummaryDetailActivity) StandIns.follow(home);
		assertEquals("Doctors who answer heart questions", text(summary, R.id.cinyi_summary_content));
		home.findViewById(R.id.cinyiinquiry_main_member_more).performClick();
		Intent all = next(home);
		assertEquals(CinyiMemberListActivity.class.getName(), all.getComponent().getClassName());
		assertEquals(11, all.getIntExtra("roomId", 0));
		// The member list is opened for roomId 11 with isDoctor false for this patient login.
		assertFalse(all.getBooleanExtra("isDoctor", false));
	}

	@Test
	public void moreInquiriesAreTheRoomsRelatedConsults() {
		CinyiInquiryMainActivity home = home();
		home.findViewById(R.id.cinyiinquiry_main_inquiry_more_view).performClick();
		CinyiRelateConsultActivity related = (CinyiRelateConsultActivity) StandIns.follow(home);
		// Advances the main looper 500 ms first, so work the related screen posts with a delay has
		// run before settle waits for its request.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
		StandIns.settle(300);
		// The related-consult request asks for page 1, 20 rows, the room's id and type 5.
		assertTrue(sent().contains("api/inquiry/getRelevantInquiry?page=1&rows=20&roomId=11&type=5"));
		ListView list = (ListView) related.findViewById(R.id.hallListview);
		assertEquals(2, list.getAdapter().getCount());
		clickRow(list, 0);
		Intent chat = next(related);
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		// Row 0 of the related list opens InquiryChatActivity with inquiryId 41.
		assertEquals(41, chat.getIntExtra("inquiryId", 0));
	}

	@Test
	public void theRoomIsFollowedAndUnfollowed() {
		CinyiInquiryMainActivity home = home();
		// At first the right button is hidden and the right view holds the follow action.
		assertEquals(View.GONE, home.findViewById(R.id.title_right_button).getVisibility());
		home.findViewById(R.id.title_right_view).performClick();
		StandIns.settle(300);
		// Following sends opt=1 and unfollowing opt=0, both with targetId 11 and type 6.
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=11&type=6&opt=1"));
		assertEquals(home.getString(R.string.cinyiinquiry_attention_add), ShadowToast.getTextOfLatestToast());
		// After a follow the right button shows the cancel text, and clicking it sends the
		// unfollow.
		assertEquals(home.getString(R.string.doctor_cancel_attention), text(home, R.id.title_right_button));

		home.findViewById(R.id.title_right_button).performClick();
		StandIns.settle(300);
		assertTrue(sent().contains("api/selfcheck/doAttentionOpt?targetId=11&type=6&opt=0"));
		assertEquals(home.getString(R.string.cinyiinquiry_attention_cancel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anOpenRoomIsAskedWithTheFirstCardAndTheTextCheckRefusesTheSend() {
		CinyiInquiryMainActivity home = home();
		home.findViewById(R.id.bottom_inquiry).performClick();
		StandIns.settle(300);
		// The inquiry button first asks for the room's status; only then does the create screen
		// open, carrying the room's id and name.
		assertTrue(sent().contains("api/cinyiroom/getCinyiRoomStatus?roomId=11"));
		Intent open = next(home);
		assertEquals(CreateCinyiInquiryActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(11, open.getIntExtra("roomId", 0));
		assertEquals("Heart Room", open.getStringExtra("roomName"));

		// The captured intent is reused to start the create screen, so it receives exactly what
		// the home page passed.
		CreateCinyiInquiryActivity ask = StandIns.start(CreateCinyiInquiryActivity.class, open);
		StandIns.settle(600);
		// The create screen loads one card (rows=1, type 3) and shows its name next to the room
		// name.
		assertTrue(sent().contains("api/card/getCardList?page=1&rows=1&type=3"));
		assertEquals("Lin Hua", text(ask, R.id.send_inquiry_cardname));
		assertEquals("Heart Room", text(ask, R.id.send_inquiry_department));
		ask.findViewById(R.id.title_right_view).performClick();
		// Sending with empty content shows send_inquiry_null before any text check.
		assertEquals(ask.getString(R.string.send_inquiry_null), ShadowToast.getTextOfLatestToast());
		// the text check rests on a blanked pattern, so it refuses every text
		ask.mContent.setText("Chest pain when climbing stairs");
		ask.findViewById(R.id.title_right_view).performClick();
		assertEquals(ask.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		// Both refusals stop before createInquiry is requested.
		assertFalse(sent().contains("api/inquiry/createInquiry"));
	}

	@Test
	public void aUserWithoutACardIsAskedToChooseOneBeforeAskingARoom() {
		// An empty card list leaves no card selected, so a send with valid-length text shows
		// send_inquiry_select_card instead.
		backend.reply("api/card/getCardList", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"cardList\":[]}}");
		CreateCinyiInquiryActivity ask = StandIns.start(CreateCinyiInquiryActivity.class, new Intent().putExtra("roomId", 11));
		StandIns.settle(600);
		ask.mContent.setText("Chest pain when climbing stairs");
		ask.findViewById(R.id.title_right_view).performClick();
		assertEquals(ask.getString(R.string.send_inquiry_select_card), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aClosedRoomCannotBeAsked() {
		// Status 0 from the status check must show cinyiinquiry_status_close and start no
		// activity.
		backend.reply("api/cinyiroom/getCinyiRoomStatus", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"status\":0}}");
		CinyiInquiryMainActivity home = home();
		home.findViewById(R.id.bottom_inquiry).performClick();
		StandIns.settle(300);
		assertEquals(home.getString(R.string.cinyiinquiry_status_close), ShadowToast.getTextOfLatestToast());
		assertNull(next(home));

		// A home reply whose own status is 0, with empty lists, shows the headurl_close banner and
		// leaves bottom_inquiry without a click listener.
		backend.reply(HOME, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"roomName\":\"Heart Room\",\"status\":0,"
				+ "\"memberList\":[],\"inquiryList\":[]}}");
		CinyiInquiryMainActivity closed = home();
		assertEquals(View.VISIBLE, closed.findViewById(R.id.headurl_close).getVisibility());
		assertFalse(closed.findViewById(R.id.bottom_inquiry).hasOnClickListeners());
	}
}
