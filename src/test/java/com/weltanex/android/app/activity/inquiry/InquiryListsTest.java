/*
 * Robolectric tests of the doctor's inquiry lists (hall, specialty filter, joined inquiries,
 * invitations and history) that check the requests sent to the recording backend and the extras of
 * the chats they open. setUp logs in as doctor 201 with role 1 and specialty 101, reusing the
 * login, text-collecting and manage-rewriting helpers of InquiryChatTest. Screens chained with
 * startActivityForResult are walked by StandIns.follow, and returnResult hands a finished screen's
 * result back to its caller. Row taps build the row view from the adapter and click it by
 * position.
 */
package com.weltanex.android.app.activity.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class InquiryListsTest {

	private Backend backend;
	/**
	 * Size of backend.requests() at the start; sent() reports only what came after it.
	 */
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		// Doctor 201 with role 1; the patient-history test switches back to patient 101.
		InquiryChatTest.loggedIn(201, 1);
		// Specialty 101 becomes the hall's second-level filter, specialtyLv2Id=101.
		SharePreferencesUtil.saveSpecialtyId(RuntimeEnvironment.getApplication(), 101);
	}

	private String sent() {
		return backend.requestsSince(mark);
	}

	private static String title(Activity screen) {
		return ((TextView) screen.findViewById(R.id.title_content)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// Builds the row fresh from the adapter and clicks it with the position also used as the
		// id.
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
	}

	/** Hands the result the given screen set back to the screen that started it, as Android would. */
	private static void returnResult(Activity from, Activity to) {
		// Takes the next intent `to` started for a result and delivers `from`'s result code and
		// data to it; `from` must have set its result before this call.
		Intent started = shadowOf(to).getNextStartedActivityForResult().intent;
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	@Test
	public void theHallListsOpenInquiriesOfTheDoctorsSpecialtyAndOpensOneToJoin() throws Exception {
		InquiryHallActivity hall = StandIns.start(InquiryHallActivity.class, new Intent());
		StandIns.settle(1000);
		// The hall's title shows the name of the doctor's specialty.
		assertEquals(hall.specialty.specialtyName, title(hall));
		// Page 1 of 20 rows for specialty levels 1 and 101, with same-city off and only not-full
		// inquiries.
		assertTrue(sent().contains("api/hall/getInquiryListOfHall?page=1&rows=20&specialtyLv1Id=1&specialtyLv2Id=101"
				+ "&doctorRole=1&needSameCity=0&onlyNotFull=1"));
		assertTrue(InquiryChatTest.shown(hall.hallListView).contains("Headache for three days"));

		tap(hall.hallListView, 0);
		Intent open = shadowOf(hall).getNextStartedActivity();
		assertEquals(7, open.getIntExtra("inquiryId", 0));
		// Opening from the hall passes type 1 with the inquiry id.
		assertEquals(1, open.getIntExtra("type", 0));

		// the doctor is no member yet: the chat offers to join
		InquiryChatTest.manageWith(backend, "\"myRole\":\"1000\"", "\"myRole\":\"0001\"");
		// Starts the chat with the very intent the hall built.
		InquiryChatActivity chat = StandIns.start(InquiryChatActivity.class, open);
		StandIns.settle(800);
		assertEquals(chat.getString(R.string.join_to), ((TextView) chat.findViewById(R.id.join_btn)).getText().toString());
		chat.findViewById(R.id.join_view).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/hall/applyJoinInquiry?inquiryId=7"));
		assertEquals(chat.getString(R.string.join_to_success), ShadowToast.getTextOfLatestToast());
		// After a successful join the chat closes itself.
		assertTrue(chat.isFinishing());
	}

	@Test
	public void aHallPageThatFailedToLoadIsAskedForAgain() {
		String hallPath = "api/hall/getInquiryListOfHall";
		// totalPage 3 tells the hall that further pages exist, so load-more asks for page 2.
		backend.reply(hallPath, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":3,\"inquiryList\":["
				+ "{\"inquiryId\":7,\"topic\":\"Headache for three days\",\"inquiryType\":0}]}}");
		InquiryHallActivity hall = StandIns.start(InquiryHallActivity.class, new Intent());
		StandIns.settle(1000);
		// the second page fails, then the next pull asks for it again
		backend.reply(hallPath, "<html>busy</html>");
		// Page 2 gets an HTML body that cannot be parsed.
		hall.onLoadMore(hall.refreshLayout);
		StandIns.settle(500);
		// Removing the failing reply lets the next pull get the backend's default reply.
		backend.clearReplies();
		hall.onLoadMore(hall.refreshLayout);
		StandIns.settle(500);
		List<String> all = backend.requests();
		// The last request again asks for page 2, so the failed page was not counted as loaded.
		assertTrue(all.get(all.size() - 1).startsWith(hallPath + "?page=2&"));
	}

	@Test
	public void withoutANetworkTheHallRefreshOnlyTellsSo() {
		InquiryHallActivity hall = StandIns.start(InquiryHallActivity.class, new Intent());
		StandIns.settle(800);
		int before = backend.requests().size();
		ConnectivityManager network = (ConnectivityManager) hall.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the refresh shows network_error and sends nothing.
		shadowOf(network).setActiveNetworkInfo(null);
		hall.onRefresh(hall.refreshLayout);
		assertEquals(hall.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		assertEquals(before, backend.requests().size());
	}

	@Test
	public void theHallFilterPicksASecondLevelSpecialtyAndSameCity() {
		InquiryHallActivity hall = StandIns.start(InquiryHallActivity.class, new Intent());
		StandIns.settle(800);
		hall.findViewById(R.id.title_right_button).performClick();
		SelectSpecialtyActivity select = (SelectSpecialtyActivity) StandIns.follow(hall);
		// Turns same-city on before picking a first-level specialty from the grid.
		select.findViewById(R.id.sameCity).performClick();
		GridViewTap.tap(select, 1);
		SecondSpecialtyActivity second = (SecondSpecialtyActivity) StandIns.follow(select);
		ListView levels = (ListView) second.findViewById(R.id.second_specialty_listview);
		// Picks the third second-level row, which ends the second screen.
		tap(levels, 2);
		assertTrue(second.isFinishing());
		// The chosen level goes back to the first selection screen, whose title button then
		// confirms.
		returnResult(second, select);
		select.findViewById(R.id.title_right_button).performClick();
		// The selection screen finishes with result code 100, which the hall receives next.
		assertEquals(100, shadowOf(select).getResultCode());
		returnResult(select, hall);
		StandIns.settle(800);
		assertEquals(select.specialtyNameView.getText().toString(), title(hall));
		// The hall reloads with first level 2, second level 202 and same-city 1.
		assertTrue(sent().contains("specialtyLv1Id=2&specialtyLv2Id=202&doctorRole=1&needSameCity=1&onlyNotFull=1"));
	}

	@Test
	public void myInquiriesListTheJoinedOnesAndOpenOne() {
		MyInquiryActivity mine = StandIns.start(MyInquiryActivity.class, new Intent());
		StandIns.settle(800);
		assertTrue(sent().contains("api/inquiry/getMedicalStaffInquiryList?type=0&page=1"));
		// Joined inquiries are listed by the joinInquiryFragment with type 0.
		ListView joined = mine.joinInquiryFragment.listView;
		assertTrue(InquiryChatTest.shown(joined).contains("Knee pain after running"));
		tap(joined, 1);
		// Row 1 opens inquiry 9.
		assertEquals(9, shadowOf(mine).getNextStartedActivity().getIntExtra("inquiryId", 0));

		mine.findViewById(R.id.medical_history).performClick();
		assertEquals(MyInquiryHistoryActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void invitationsAreAcceptedOpenedAndDeleted() {
		MyInquiryActivity mine = StandIns.start(MyInquiryActivity.class, new Intent());
		StandIns.settle(500);
		// Switches to the invitations tab, which loads page 1 of invitations.
		mine.findViewById(R.id.medical_inquiry_right).performClick();
		StandIns.settle(800);
		assertTrue(sent().contains("api/inquiry/getInvitationList?page=1"));
		ListView invites = mine.inquiryInviteFragment.listView;
		assertTrue(InquiryChatTest.shown(invites).contains("Rash on both arms"));

		// accept the unread one: its badge turns to accepted and the joined list reloads
		View first = invites.getAdapter().getView(0, null, invites);
		// Accepting invitation 61 from its status badge.
		first.findViewById(R.id.message_status).performClick();
		StandIns.settle(800);
		assertTrue(sent().contains("api/inquiry/acceptInquiryInvitation?messageId=61"));
		// A fresh row 0 shows the accepted text, so the adapter's data was updated.
		View accepted = invites.getAdapter().getView(0, null, invites);
		assertEquals(mine.getString(R.string.message_1006_status_ed),
				((TextView) accepted.findViewById(R.id.message_status)).getText().toString());

		// opening a read invitation opens its chat as a member
		invites.getAdapter().getView(1, null, invites).findViewById(R.id.message_inquiry_view).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(12, open.getIntExtra("inquiryId", 0));
		// A read invitation opens inquiry 12 as a member, with type 1.
		assertEquals(1, open.getIntExtra("type", 0));

		// delete the second one from its long-press menu
		View second = invites.getAdapter().getView(1, null, invites);
		// The long click picks row 1 as the context menu target; menu item 0 then deletes it.
		invites.getOnItemLongClickListener().onItemLongClick(invites, second, 1, 1);
		mine.inquiryInviteFragment.onContextItemSelected(new RoboMenuItem(0));
		StandIns.settle(800);
		assertTrue(sent().contains("api/msg/deleteMsg?messageId=62"));
		// Only the first invitation remains after the delete.
		assertEquals(1, invites.getAdapter().getCount());
	}

	@Test
	public void anUnreadInvitationOpensTheChatToAccept() throws Exception {
		InquiryChatTest.manageWith(backend, "\"myRole\":\"1000\"", "\"myRole\":\"0001\"");
		InquiryChatActivity chat = StandIns.start(InquiryChatActivity.class,
				new Intent().putExtra("inquiryId", 11).putExtra("messageId", 61).putExtra("type", 2));
		StandIns.settle(800);
		assertEquals(chat.getString(R.string.friend_accept), ((TextView) chat.findViewById(R.id.join_btn)).getText().toString());
		chat.findViewById(R.id.join_view).performClick();
		StandIns.settle(500);
		assertTrue(sent().contains("api/inquiry/acceptInquiryInvitation?messageId=61"));
	}

	@Test
	public void aDoctorsHistoryListsTheInquiriesAndOpensOne() {
		MyInquiryHistoryActivity history = StandIns.start(MyInquiryHistoryActivity.class, new Intent());
		StandIns.settle(800);
		// Type 1 asks the doctor endpoint for history.
		assertTrue(sent().contains("api/inquiry/getMedicalStaffInquiryList?type=1&page=1"));
		// mListView is a refresh container; the ListView is its child.
		ListView list = listIn(history.mListView);
		assertTrue(InquiryChatTest.shown(list).contains("Knee pain after running"));
		// row 0 is the pull-to-refresh header
		list.performItemClick(null, 1, 1);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(7, open.getIntExtra("inquiryId", 0));
		assertEquals(1, open.getIntExtra("type", 0));
	}

	@Test
	public void aPatientsHistoryListsTheirInquiriesAndOpensOne() {
		// History as patient 101; the IS_USER extra switches to the patient endpoint.
		InquiryChatTest.loggedIn(101, 0);
		MyInquiryHistoryActivity history = StandIns.start(MyInquiryHistoryActivity.class, new Intent().putExtra("IS_USER", true));
		StandIns.settle(800);
		assertTrue(sent().contains("api/inquiry/getInquiryList?type=1&page=1"));
		ListView list = listIn(history.mListView);
		assertTrue(InquiryChatTest.shown(list).contains("Sore throat"));
		// Row 2 opens inquiry 5 without a type extra, unlike the doctor's rows.
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(history).getNextStartedActivity();
		assertEquals(5, open.getIntExtra("inquiryId", 0));
		assertFalse(open.hasExtra("type"));
	}

	/**
	 * Returns the first direct child that is a ListView, or null if none.
	 */
	private static ListView listIn(ViewGroup refresh) {
		for (int i = 0; i < refresh.getChildCount(); i++) {
			if (refresh.getChildAt(i) instanceof ListView) {
				return (ListView) refresh.getChildAt(i);
			}
		}
		return null;
	}

	/** Taps a cell of the specialty grid. */
	private static final class GridViewTap {
		static void tap(SelectSpecialtyActivity select, int position) {
			AdapterView<?> grid = (AdapterView<?>) select.findViewById(R.id.select_gridview);
			// Builds the grid cell fresh and clicks it with the position also used as the id.
			grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		}
	}
}
