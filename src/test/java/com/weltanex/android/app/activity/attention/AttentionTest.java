/*
 * Tests the followed-items menu and its seven list screens, all AttentionBaseActivity subclasses,
 * against a Backend that records each request with its query. open() starts a list and checks its
 * first-page request. tap() and unfollow() work on the three rows of the default reply. pull()
 * drags the PullToRefreshLayout up to load more or down to refresh. last() searches the request
 * log from the end, so assertions see the newest request on a path. Several tests set
 * AppConfig.apiBaseUrl to a "missing/" prefix to make the next requests fail.
 */
package com.weltanex.android.app.activity.attention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryMainActivity;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.activity.search.DrugDetailActivity;
import com.weltanex.android.app.activity.search.IllnessDetailActivity;
import com.weltanex.android.app.activity.search.SymptomDetailActivity;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The followed items: the menu and its seven lists. */
@RunWith(RobolectricTestRunner.class)
public class AttentionTest {

	/**
	 * These paths are matched against the recorded requests as prefixes followed by "?", never as
	 * whole strings.
	 */
	private static final String INQUIRIES = "api/follow/getMyFollowInquiryList";
	private static final String SYMPTOMS = "api/follow/getMyFollowSymptomList";
	private static final String UNFOLLOW = "api/selfcheck/doAttentionOpt";

	private Backend backend;

	@Before
	public void setUp() throws IOException {
		backend = StandIns.backend();
	}

	@Test
	public void theMenuOpensEachFollowedList() {
		AttentionActivity menu = StandIns.start(AttentionActivity.class, new Intent());
		// rows and lists are parallel arrays: the menu row at index i must start the list class at
		// index i, so an edit to one must be mirrored in the other.
		int[] rows = { R.id.rl_advisory, R.id.rl_medical_staff, R.id.rl_common_drug, R.id.rl_common_diseases,
				R.id.rl_common_symptoms, R.id.rl_specialist_consulting_room, R.id.rl_cinyi_inquiry_room };
		Class<?>[] lists = { AdvisoryActivity.class, MedicineActivity.class, MedicalActivity.class, IllnessActivity.class,
				SymptomActivity.class, SpecialistActivity.class, CinyiInwuiryActivity.class };
		for (int i = 0; i < rows.length; i++) {
			menu.findViewById(rows[i]).performClick();
			assertEquals(lists[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void followedInquiries() {
		AttentionBaseActivity screen = open(AdvisoryActivity.class, INQUIRIES + "?page=1&");
		Intent detail = tap(screen, 1, InquiryChatActivity.class);
		assertEquals(102, detail.getIntExtra("inquiryId", 0));
		// Each list sends opt=0 with its own type code: 0 inquiries, 1 drugs (MedicalActivity), 2
		// doctors (MedicineActivity), 3 diseases, 4 symptoms, 5 specialist rooms, 6 Cinyi rooms.
		assertEquals("opt=0&targetId=102&type=0&", unfollow(screen, 1));
	}

	@Test
	public void followedDoctors() {
		AttentionBaseActivity screen = open(MedicineActivity.class, "api/follow/getMyFollowDoctorList?page=1&");
		// In each default reply the second row carries an id of the form N02, so row 1 here yields
		// 202, and the same id reappears as targetId.
		assertEquals(202, tap(screen, 1, MedicalDetailActivity.class).getIntExtra("staffId", 0));
		assertEquals("opt=0&targetId=202&type=2&", unfollow(screen, 1));
	}

	@Test
	public void followedDrugs() {
		AttentionBaseActivity screen = open(MedicalActivity.class, "api/follow/getMyFollowDrugList?page=1&rows=20&");
		assertEquals(302, tap(screen, 1, DrugDetailActivity.class).getIntExtra("id", 0));
		assertEquals("opt=0&targetId=302&type=1&", unfollow(screen, 1));
	}

	@Test
	public void followedDiseases() {
		AttentionBaseActivity screen = open(IllnessActivity.class,
				"api/follow/getMyFollowDiseaseList?page=1&rows=20&roomId=0&");
		assertEquals(402, tap(screen, 1, IllnessDetailActivity.class).getIntExtra("id", 0));
		assertEquals("opt=0&targetId=402&type=3&", unfollow(screen, 1));
	}

	@Test
	public void followedSymptoms() {
		AttentionBaseActivity screen = open(SymptomActivity.class, SYMPTOMS + "?page=1&rows=20&");
		assertEquals(502, tap(screen, 1, SymptomDetailActivity.class).getIntExtra("id", 0));
		assertEquals("opt=0&targetId=502&type=4&", unfollow(screen, 1));
	}

	@Test
	public void followedSpecialistRooms() {
		AttentionBaseActivity screen = open(SpecialistActivity.class,
				"api/follow/getMyFollowSpecialtyRoomList?page=1&rows=20&");
		assertEquals(602, tap(screen, 1, SpecialistDetailActivity.class).getIntExtra("roomId", 0));
		assertEquals("opt=0&targetId=602&type=5&", unfollow(screen, 1));
	}

	@Test
	public void followedCinyiRooms() {
		AttentionBaseActivity screen = open(CinyiInwuiryActivity.class,
				"api/follow/getMyFollowCinyiRoomList?page=1&rows=20&");
		Intent detail = tap(screen, 1, CinyiInquiryMainActivity.class);
		assertEquals(702, detail.getIntExtra("roomId", 0));
		assertEquals("Skin care room", detail.getStringExtra("roomName"));
		assertEquals("opt=0&targetId=702&type=6&", unfollow(screen, 1));
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLastAndPullingDownStartsOver() {
		// Two rows per page and totalPage 2. One pull up adds page 2, giving 4 rows. A second pull
		// up sends nothing because the last page is reached. A pull down asks for page 1 again and
		// resets the list to 2 rows.
		backend.reply(INQUIRIES, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":2,\"inquiryList\":["
				+ "{\"inquiryId\":1,\"inquiryTopic\":\"first\"},{\"inquiryId\":2,\"inquiryTopic\":\"second\"}]}}");
		AttentionBaseActivity screen = open(AdvisoryActivity.class, INQUIRIES + "?page=1&");
		// pull(screen, 400, 10) moves the finger upward, which the layout takes as load-more;
		// pull(screen, 10, 400) moves it down to refresh.
		pull(screen, 400, 10);
		// The compared prefix is the path plus "?page=N&", exactly 8 characters after the path, so
		// the rest of the query is ignored.
		assertEquals(INQUIRIES + "?page=2&", last(INQUIRIES).substring(0, INQUIRIES.length() + 8));
		assertEquals(4, list(screen).getAdapter().getCount());
		int sent = backend.requests().size();
		pull(screen, 400, 10);
		assertEquals(sent, backend.requests().size());
		pull(screen, 10, 400);
		assertEquals(INQUIRIES + "?page=1&", last(INQUIRIES).substring(0, INQUIRIES.length() + 8));
		assertEquals(2, list(screen).getAdapter().getCount());
	}

	@Test
	public void aFailedLoadMoreAsksForTheSamePageAgain() {
		backend.reply(INQUIRIES, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":3,\"inquiryList\":["
				+ "{\"inquiryId\":1,\"inquiryTopic\":\"first\"},{\"inquiryId\":2,\"inquiryTopic\":\"second\"}]}}");
		AttentionBaseActivity screen = open(AdvisoryActivity.class, INQUIRIES + "?page=1&");
		// The base URL is kept so it can be restored. While it is broken, the load-more fails and
		// leaves 2 rows; the next pull must then ask for page 2 again, not page 3.
		String server = AppConfig.apiBaseUrl;
		AppConfig.apiBaseUrl = server + "missing/";
		pull(screen, 400, 10);
		assertEquals(2, list(screen).getAdapter().getCount());
		AppConfig.apiBaseUrl = server;
		pull(screen, 400, 10);
		assertEquals(INQUIRIES + "?page=2&", last(INQUIRIES).substring(0, INQUIRIES.length() + 8));
		assertEquals(4, list(screen).getAdapter().getCount());
	}

	@Test
	public void anEmptyListShowsItsTip() {
		backend.reply(SYMPTOMS, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"symptomList\":[]}}");
		TextView tip = (TextView) open(SymptomActivity.class, SYMPTOMS + "?page=1&").findViewById(R.id.share_tip);
		// 0 is View.VISIBLE.
		assertEquals(0, tip.getVisibility());
		assertEquals("Attenttion empty symptom", tip.getText().toString());
	}

	@Test
	public void aFailedListShowsTheEmptyTip() {
		// Set before the screen starts, so its very first load fails. The list stays empty, the
		// empty tip shows, and the network error text is toasted.
		AppConfig.apiBaseUrl = backend.baseUrl() + "missing/";
		AttentionBaseActivity screen = StandIns.start(IllnessActivity.class, new Intent());
		StandIns.settle(700);
		assertEquals(0, list(screen).getAdapter().getCount());
		assertEquals("Attenttion empty illness", ((TextView) screen.findViewById(R.id.share_tip)).getText().toString());
		assertEquals(NetErrorMessages.getErrorMessage(), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedUnfollowKeepsTheRow() {
		AttentionBaseActivity screen = open(MedicalActivity.class, "api/follow/getMyFollowDrugList?page=1&");
		AppConfig.apiBaseUrl = backend.baseUrl() + "missing/";
		// Deleting row 0 while the base URL is broken leaves all 3 rows in place.
		longPress(screen, 0);
		screen.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		StandIns.settle(300);
		assertEquals(3, list(screen).getAdapter().getCount());
	}

	@Test
	public void cancellingThePopupSendsNothing() {
		AttentionBaseActivity screen = open(SpecialistActivity.class, "api/follow/getMyFollowSpecialtyRoomList?page=1&");
		// The request count is taken before the long press, so any request caused by Cancel would
		// show up as a difference.
		int sent = backend.requests().size();
		longPress(screen, 0);
		screen.mPopupWindow.getContentView().findViewById(R.id.cancel_bt).performClick();
		assertFalse(screen.mPopupWindow.isShowing());
		assertEquals(sent, backend.requests().size());
	}

	@Test
	public void thePagerOfFollowedListsOpensOnThePageOfItsTagAndTurnsToAnother() {
		AttentionManagerActivity pager = StandIns.start(AttentionManagerActivity.class,
				new Intent().putExtra("AttTag", AttentionManagerActivity.MEDICAL_TAG));
		ViewPager pages = (ViewPager) pager.findViewById(R.id.view_pager);
		// MEDICAL_TAG opens the pager on page index 2, and the title follows that page.
		assertEquals(2, pages.getCurrentItem());
		assertEquals(pager.getString(R.string.myattention_text3), ((TextView) pager.findViewById(R.id.title_content)).getText().toString());
		pages.setCurrentItem(4);
		assertEquals(4, pages.getCurrentItem());
	}

	/** Starts the list as the menu does and checks that it asked for its first page. */
	private AttentionBaseActivity open(Class<? extends AttentionBaseActivity> type, String request) {
		AttentionBaseActivity screen = StandIns.start(type, new Intent());
		StandIns.settle(700);
		// Cuts the query off the expected request to get its path, then checks that the newest
		// request on that path begins with the whole expected string, page number included.
		assertTrue(last(request.substring(0, request.indexOf('?'))).startsWith(request));
		return screen;
	}

	private static ListView list(AttentionBaseActivity screen) {
		return (ListView) screen.findViewById(R.id.hallListview);
	}

	/** Taps a row of the three shown and returns the detail screen it started. */
	private Intent tap(AttentionBaseActivity screen, int position, Class<?> detail) {
		// Every detail test relies on the default reply giving exactly three rows. The position is
		// passed as both position and row id.
		assertEquals(3, list(screen).getAdapter().getCount());
		list(screen).performItemClick(list(screen).getChildAt(position), position, position);
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(detail.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void longPress(AttentionBaseActivity screen, int position) {
		ListView list = list(screen);
		// Calls the long-click listener directly. It must return true, meaning the press is
		// consumed, and the popup must be showing.
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position));
		assertTrue(screen.mPopupWindow.isShowing());
	}

	/** Long-presses a row, picks Delete, checks the row went, and returns the unfollow request's own parameters. */
	private String unfollow(AttentionBaseActivity screen, int position) {
		longPress(screen, position);
		// camera_bt is the Delete entry of this popup. The settle lets the unfollow request answer
		// before the rows are counted.
		screen.mPopupWindow.getContentView().findViewById(R.id.camera_bt).performClick();
		StandIns.settle(300);
		assertEquals(2, list(screen).getAdapter().getCount());
		assertFalse(screen.mPopupWindow.isShowing());
		String request = last(UNFOLLOW);
		// The parameters are cut from just after "path?" up to "appId=". For example,
		// "…doAttentionOpt?opt=0&targetId=102&type=0&appId=…" yields "opt=0&targetId=102&type=0&",
		// which is why expected strings end with "&".
		return request.substring(UNFOLLOW.length() + 1, request.indexOf("appId="));
	}

	/** The last request the backend got on the path, or "". */
	private String last(String path) {
		List<String> requests = backend.requests();
		// Walks backwards so the newest match wins. Requiring "?" after the path stops a path from
		// matching a longer path that shares its prefix.
		for (int i = requests.size() - 1; i >= 0; i--) {
			if (requests.get(i).startsWith(path + "?")) {
				return requests.get(i);
			}
		}
		// When nothing matches, the empty string makes a later startsWith assertion fail, and a
		// substring beyond its length throws.
		return "";
	}

	/** Drags a finger over the pull-to-refresh layout from fromY to toY and lets the request answer. */
	private static void pull(AttentionBaseActivity screen, int fromY, int toY) {
		PullToRefreshLayout layout = (PullToRefreshLayout) screen.findViewById(R.id.refresh_view);
		long now = SystemClock.uptimeMillis();
		// Four events at one timestamp: down at fromY, a move to the midpoint (for 400 to 10 that
		// is 205), a move to toY, then up at toY. The settle afterwards lets any request it
		// triggered answer.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, fromY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, (fromY + toY) / 2, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, toY, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, toY, 0));
		StandIns.settle(700);
	}
}
