/*
 * Tests the thanks list: the first page, paging by pulling up, the empty tip, opening a row's
 * inquiry chat, and the delayed reload that a thanks notice triggers. Tests replace the backend's
 * reply for the list path with page(), which builds two rows per page; tearDown reads the default
 * reply from stubs/backend/replies and restores it, and unregisters the screen from IQManager.
 * listRequests counts list calls since the test began, which the paging and notice tests use to
 * show whether a load happened. pullUp is public and static, so other tests can drive a
 * PullToRefreshLayout the same way.
 */
package com.weltanex.android.app.activity.medicalsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Thanks: the list, its pages, a row's inquiry and the refresh on a thanks notice. */
@RunWith(RobolectricTestRunner.class)
public class ThanksTest {

	/**
	 * One path used three ways: as the request prefix, as the reply key, and as the reply file's
	 * name under stubs/backend/replies.
	 */
	private static final String LIST = "api/doctor/getAppreciationList";

	private Backend backend;
	private int seen;
	private ThanksActivity thanks;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
		Context app = RuntimeEnvironment.getApplication();
		SharePreferencesUtil.saveToken(app, "token-1");
		SharePreferencesUtil.saveUserRole(app, 1);
		seen = backend.requests().size();
	}

	@After
	public void tearDown() throws Exception {
		IQManager.getInstance().removeCallBack(thanks);
		// Tests override the list reply, so the default file is replied again here; later tests
		// then see the standard page.
		backend.reply(LIST, new String(Files.readAllBytes(Paths.get("stubs/backend/replies", LIST + ".json")),
				StandardCharsets.UTF_8));
	}

	/** The requests of this test. */
	private String sent() {
		return backend.requestsSince(seen);
	}

	private int listRequests() {
		// Splitting on "path?" gives matches + 1 pieces, so one list call yields 1.
		return sent().split(LIST + "\\?").length - 1;
	}

	private ListView start() {
		thanks = StandIns.start(ThanksActivity.class, new Intent());
		StandIns.settle(500);
		return (ListView) thanks.findViewById(R.id.inquiryList);
	}

	private static String page(int totalPage, int inquiryId) {
		// page(2, 201) gives a reply of two pages total with rows for inquiries 201 and 202,
		// nicknames Anna and Ben.
		return "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":" + totalPage
				+ ",\"appreciationList\":[{\"inquiryTopic\":\"Topic\",\"inquiryId\":" + inquiryId
				+ ",\"nickName\":\"Anna\"},{\"inquiryTopic\":\"Topic\",\"inquiryId\":" + (inquiryId + 1)
				+ ",\"nickName\":\"Ben\"}]}}";
	}

	/** The doctor scrolls to the end of the list and pulls it up. */
	public static void pullUp(ListView list, View layout) {
		// Selecting the last row puts the list at its end, which the layout needs before a pull up
		// counts.
		list.setSelection(list.getCount() - 1);
		StandIns.settle(50);
		long now = SystemClock.uptimeMillis();
		// DOWN at y 800, MOVE to 700 then to 10, UP at 10: a 790 px upward drag, with every event
		// sharing the same timestamp.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 800, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 700, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 10, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		StandIns.settle(500);
	}

	private int openedInquiry(ListView list, int position) {
		// The position is passed as the id too; the returned inquiryId is 0 if the chat intent
		// lacks it.
		list.performItemClick(list, position, position);
		Intent chat = shadowOf(thanks).getNextStartedActivity();
		assertEquals(InquiryChatActivity.class.getName(), chat.getComponent().getClassName());
		return chat.getIntExtra("inquiryId", 0);
	}

	@Test
	public void theThanksListOpensARowsInquiry() {
		ListView list = start();
		// The first load asks for page 1 with 20 rows.
		assertTrue(sent().contains(LIST + "?page=1&rows=20&"));
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.GONE, thanks.findViewById(R.id.share_tip).getVisibility());
		// In the default reply, the second row belongs to inquiry 102.
		assertEquals(102, openedInquiry(list, 1));
	}

	@Test
	public void pullingUpLoadsTheNextPageUntilTheLast() {
		// Page 1 is rows 201 and 202; the reply is then swapped so page 2 brings 203 and 204, four
		// rows in all.
		backend.reply(LIST, page(2, 201));
		ListView list = start();
		backend.reply(LIST, page(2, 203));
		PullToRefreshLayout layout = (PullToRefreshLayout) thanks.findViewById(R.id.refresh_view);
		pullUp(list, layout);

		assertTrue(sent().contains(LIST + "?page=2&rows=20&"));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(201, openedInquiry(list, 0));
		assertEquals(204, openedInquiry(list, 3));
		// Page 2 of 2 is the last, so the layout stops loading more, and the second pull sends no
		// third request.
		assertFalse(layout.canLoadMore);
		pullUp(list, layout);
		assertEquals(2, listRequests());
	}

	@Test
	public void noThanksShowsTheTip() {
		// A reply with totalPage 0 and an empty list shows the no_thanks tip.
		backend.reply(LIST, "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":{\"totalPage\":0,\"appreciationList\":[]}}");
		start();
		TextView tip = (TextView) thanks.findViewById(R.id.share_tip);
		assertEquals(View.VISIBLE, tip.getVisibility());
		assertEquals(thanks.getString(R.string.no_thanks), tip.getText().toString());
	}

	@Test
	public void aThanksNoticeReloadsTheListAfterAWhile() {
		start();
		IQMessage notice = new IQMessage();
		notice.type = 8;
		notice.code = "0";
		IQManager.getInstance().postIQ(notice);
		StandIns.settle(100);
		// The notice causes no immediate load; only after idling the main looper 5 s does the
		// second list request appear.
		assertEquals(1, listRequests());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		StandIns.settle(300);
		assertEquals(2, listRequests());
	}
}
