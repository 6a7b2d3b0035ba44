/*
 * Covers the self-check hub and global search: the screen each hub tile opens, the search request
 * and its per-section results, the history kept in SearchHistoryDao, the offline and no-result
 * cases, and the "more" screens that page through illnesses and inquiries. setUp clears the
 * history and records mark, so history and sent() checks reflect only the current test. The
 * search() helper types a keyword and presses search_cancel, which searches while the field holds
 * text; with a blank field the same button closes the screen. Keyboard search is tested separately
 * and behaves differently.
 */
package com.weltanex.android.app.activity.search;

import static com.weltanex.android.app.StandIns.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryListActivity;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.searchmedical.SpecialtyListActivity;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistInquiryActivity;
import com.weltanex.android.app.city.SearchHistoryDao;
import com.weltanex.android.app.util.SharePreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The self-check tab, global search with its history and more results. */
@RunWith(RobolectricTestRunner.class)
public class SelfCheckTest {

	private Backend backend;
	private int mark;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		mark = backend.requests().size();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		// Clearing the history here keeps the history assertions free of keywords saved by earlier
		// tests.
		new SearchHistoryDao(app).clearHistory();
	}

	/** The requests this test sent. */
	private String sent() {
		return backend.requestsSince(mark);
	}

	/**
	 * Returns the class of the next started activity, or null if none was started; reading it
	 * consumes the intent.
	 */
	private static Class<?> opened(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : Class.forName(next.getComponent().getClassName());
	}

	private static void clickRow(Activity activity, int listId, int position) {
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
		list.performItemClick(null, position, 0);
	}

	/**
	 * search_cancel starts the search here because the field holds a keyword; settle(300) lets the
	 * reply fill the result sections.
	 */
	private static SearchActivity search(String keyword) {
		SearchActivity search = StandIns.start(SearchActivity.class, new Intent());
		((EditText) search.findViewById(R.id.search_search)).setText(keyword);
		search.findViewById(R.id.search_cancel).performClick();
		StandIns.settle(300);
		return search;
	}

	@Test
	public void selfCheckTilesOpenTheirScreens() throws Exception {
		SelfSearchActivity hub = StandIns.start(SelfSearchActivity.class, new Intent());
		// tiles[i] must open screens[i], and opened() consumes each tap's intent so the next
		// iteration sees only its own.
		int[] tiles = {R.id.search_lay, R.id.search_item, R.id.illes_item, R.id.drug_item, R.id.specialist_item,
				R.id.cinyi_item};
		Class<?>[] screens = {SearchActivity.class, PictureSelfActivity.class, CommonIllnessActivity.class,
				SpecialtyListActivity.class, SpecialistInquiryActivity.class, CinyiInquiryListActivity.class};
		for (int i = 0; i < tiles.length; i++) {
			hub.findViewById(tiles[i]).performClick();
			assertEquals(screens[i], opened(hub));
		}
	}

	@Test
	public void searchShowsFourOfEachSectionAndRemembersTheKeyword() throws Exception {
		SearchActivity search = search("cold");
		assertTrue(sent().contains("api/search/generalSearch?keyword=cold&"));
		// Illness results are capped at four and show search_illness_more; the two drugs fit, so
		// search_drug_more is GONE.
		assertEquals(4, search.mIllnessAdapter.getCount());
		assertEquals(2, search.mDrugAdapter.getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_illness_more).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.search_drug_more).getVisibility());
		// After a search the button's text reads cancel.
		assertEquals(search.getString(R.string.cancel), text(search, R.id.search_cancel));

		clickRow(search, R.id.search_illness_gridview, 1);
		Intent illness = shadowOf(search).getNextStartedActivity();
		assertEquals(IllnessDetailActivity.class.getName(), illness.getComponent().getClassName());
		// Illness row 1 opens illness 2, drug row 1 opens drug 3, and inquiry row 0 opens the chat
		// with inquiryId 31.
		assertEquals(2, illness.getIntExtra("id", 0));
		clickRow(search, R.id.search_drug_gridview, 1);
		assertEquals(3, shadowOf(search).getNextStartedActivity().getIntExtra("id", 0));
		clickRow(search, R.id.search_inquiry_listview, 0);
		Intent chat = shadowOf(search).getNextStartedActivity();
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(31, chat.getIntExtra("inquiryId", 0));
		search.findViewById(R.id.bottom_inquiry).performClick();
		assertEquals(CreateInquiryActivity.class, opened(search));

		// The next search screen offers the keyword again; tapping it searches once more.
		SearchActivity again = StandIns.start(SearchActivity.class, new Intent());
		// A new search screen shows the saved history, with "cold" first.
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_view).getVisibility());
		assertEquals("cold", again.mHistoryList.get(0));
		// mark moves forward so the next check counts only the request made by tapping the history
		// row, not the one from the first search.
		mark = backend.requests().size();
		clickRow(again, R.id.search_history_listview, 0);
		StandIns.settle(300);
		assertTrue(sent().contains("api/search/generalSearch?keyword=cold&"));
	}

	@Test
	public void keyboardSearchRefusesTextByTheBlankedCheckAndBlankShowsTheHistory() {
		// "fever" is saved so that a blank field has history to show.
		new SearchHistoryDao(RuntimeEnvironment.getApplication()).addHistory("fever");
		SearchActivity search = StandIns.start(SearchActivity.class, new Intent());
		EditText field = (EditText) search.findViewById(R.id.search_search);
		field.setText("cold");
		// Keyboard search with "cold" shows the emoji_error text and sends no request, unlike the
		// button path used by search().
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(search.getString(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(200);
		assertEquals("[]", sent());

		// With a blank field the keyboard search shows the history, history_delete hides it, and
		// cancel then finishes the screen.
		field.setText(" ");
		assertEquals(search.getString(R.string.cancel), text(search, R.id.search_cancel));
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_view).getVisibility());
		search.findViewById(R.id.search_history_delete).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.search_history_view).getVisibility());
		search.findViewById(R.id.search_cancel).performClick();
		assertTrue(search.isFinishing());
	}

	@Test
	public void withoutANetworkSearchOnlySaysSo() {
		SearchActivity search = StandIns.start(SearchActivity.class, new Intent());
		ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the search shows network_error, sends nothing and saves no
		// history.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		((EditText) search.findViewById(R.id.search_search)).setText("cold");
		search.findViewById(R.id.search_cancel).performClick();
		assertEquals(search.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(200);
		assertEquals("[]", sent());
		assertEquals(0, search.historydb.getHistory("desc").size());
	}

	@Test
	public void noResultsHideTheSectionsAndTheAskBar() {
		// A successful reply with all three lists empty shows search_search_null and hides the
		// sections and bottom_inquiry.
		backend.reply("api/search/generalSearch", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"illnessList\":[],\"medicationList\":[],\"inquiryList\":[]}}");
		SearchActivity search = search("zzz");
		assertTrue(search.findViewById(R.id.search_search_null).isShown());
		assertFalse(search.findViewById(R.id.search_illness_gridview).isShown());
		assertFalse(search.findViewById(R.id.bottom_inquiry).isShown());
	}

	@Test
	public void moreIllnessesPageOnAndOpenTheDetail() throws Exception {
		SearchActivity search = search("cold");
		search.findViewById(R.id.search_illness_more).performClick();
		// StandIns.follow starts the screen the last click launched, here the more-illness list
		// for "cold".
		SearchIllnessMoreActivity more = (SearchIllnessMoreActivity) StandIns.follow(search);
		StandIns.settle(300);
		assertTrue(sent().contains("api/search/searchIllness?keyword=cold&page=1&rows=20&"));
		assertEquals(search.getString(R.string.search_illness), text(more, R.id.title_content));
		// Page 1 gives 3 items.
		assertEquals(3, more.mAdapter.getCount());

		// A scroll that stops at the footer loads page 2 of 2, then the footer goes.
		more.mListView.scrollListBy(1000);
		StandIns.settle(100);
		// The idle state is delivered by hand after scrolling to the end; it triggers page 2,
		// which brings the count from 3 to 6 and removes the footer because page 2 is the last.
		more.mListView.onScrollStateChanged(more.mListView, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		StandIns.settle(300);
		assertTrue(sent().contains("api/search/searchIllness?keyword=cold&page=2&rows=20&"));
		assertEquals(6, more.mAdapter.getCount());
		assertEquals(false, more.mListView.hasFooterView());

		// Row 1 opens illness 1.
		clickRow(more, R.id.search_illness_listview, 1);
		Intent detail = shadowOf(more).getNextStartedActivity();
		assertEquals(IllnessDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("id", 0));
	}

	@Test
	public void moreInquiriesOpenTheChat() throws Exception {
		SearchActivity search = search("cold");
		search.findViewById(R.id.search_inquiry_more).performClick();
		SearchInquiryMoreActivity more = (SearchInquiryMoreActivity) StandIns.follow(search);
		StandIns.settle(300);
		assertTrue(sent().contains("api/search/searchInquiry?keyword=cold&page=1&rows=20&"));
		// Position 2 is clicked although mAdapter holds 2 items, because performItemClick takes a
		// list view position; it opens inquiry 32.
		assertEquals(2, more.mAdapter.getCount());
		clickRow(more, R.id.search_inquiry_listview, 2);
		Intent chat = shadowOf(more).getNextStartedActivity();
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(32, chat.getIntExtra("inquiryId", 0));
		// The click starts only one screen.
		assertNull(shadowOf(more).getNextStartedActivity());
	}
}
