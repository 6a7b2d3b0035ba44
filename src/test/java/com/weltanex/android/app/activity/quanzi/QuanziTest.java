/*
 * Exercises the circle screens against a scripted backend whose default replies are JSON files
 * under stubs/backend/replies. file() reads those files, so a test can change one field and send
 * the rest unchanged. sent(path) returns the latest request to a path and count(path) the number
 * sent, both over the backend's whole log, so tests compare counts before and after an action.
 * Screens are opened with StandIns.start, reached with StandIns.follow and given settle time so
 * their replies are drawn before the checks. Popups are reached through the application's latest
 * popup window, dialogs through ShadowDialog.
 */
package com.weltanex.android.app.activity.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Circles: the circles home, discovering, joining and quitting circles, a circle's topics, info and
 * members, a topic and its actions, the form for topics, reports, join requests and replies, my
 * topic messages.
 */
@RunWith(RobolectricTestRunner.class)
public class QuanziTest {

	/**
	 * Path of the topic detail request, also the name of its default reply file.
	 */
	private static final String TOPIC_INFO = "api/topic/getTopicInfo";

	private Backend backend;

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	private static String file(String path) throws Exception {
		// Reads the default reply for a path as UTF-8. For example, api/topic/getTopicInfo becomes
		// stubs/backend/replies/api/topic/getTopicInfo.json, resolved against the working
		// directory of the test run.
		return new String(Files.readAllBytes(new File("stubs/backend/replies/" + path + ".json").toPath()), "UTF-8");
	}

	/** Answers the topic info with the given role of the reader. */
	private void readerRole(int myRole) throws Exception {
		// Relies on the default reply holding "myRole":3 exactly; otherwise replace changes
		// nothing and the role stays as it was. It must run before the topic screen opens.
		backend.reply(TOPIC_INFO, file(TOPIC_INFO).replace("\"myRole\":3", "\"myRole\":" + myRole));
	}

	/** The last request sent to the path, as "path?name=value&…", or null. */
	private String sent(String path) {
		// Keeps overwriting found, so the latest match wins. Matching the path exactly or followed
		// by ? means api/x never matches a request to api/xy.
		String found = null;
		for (String request : backend.requests()) {
			if (request.equals(path) || request.startsWith(path + "?")) {
				found = request;
			}
		}
		return found;
	}

	private int count(String path) {
		// Uses the same match rule as sent(), but counts every match instead of keeping the last.
		int n = 0;
		for (String request : backend.requests()) {
			n += request.equals(path) || request.startsWith(path + "?") ? 1 : 0;
		}
		return n;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity activity, int id) {
		// Searches from the window's decor view, so views outside the content layout are found
		// too.
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The row the list shows for the given position (list positions count its header rows). */
	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static View inLatestPopup(int id) {
		// Takes the application's latest popup window, so it must be called after the tap that
		// shows the popup, and it looks only in that one.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
	}

	@Test
	public void circlesHomeShowsMyCirclesFeaturedAndHotTopics() throws Exception {
		// Opening the home asks three lists; each is checked by the query of its latest request.
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		assertTrue(sent("api/circle/getFavoriteCircleList").contains("page=1&type=0"));
		assertTrue(sent("api/circle/getEliteCircleList").contains("page=1&rows=12"));
		assertTrue(sent("api/topic/getHotTopicList").contains("page=1&type=1"));
		assertEquals("Heart health", text(home, R.id.popular_topic_title_1));
		ListView mine = (ListView) home.findViewById(R.id.attention_topic_list);
		assertEquals("Heart health", text(row(mine, 0), R.id.quanzi_title));
		ListView hot = (ListView) home.findViewById(R.id.listview);
		assertEquals("Walking after surgery", text(row(hot, 0), R.id.exchange_title_tx));

		// getChildAt(0) is the first row laid out on screen; the topic opened from the hot list
		// carries topicId 71.
		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Activity topic = StandIns.follow(home);
		assertEquals(QuanziBrowserAcitivity.class, topic.getClass());
		assertEquals(71, topic.getIntent().getIntExtra("topicId", 0));

		// a row of my circles opens that circle, which shows its info and topics
		backend.reply("api/circle/getCircleBaseInfo", file("api/circle/getCircleBaseInfo")
				.replace("\"circleId\":13,\"title\":\"Healthy children\"", "\"circleId\":11,\"title\":\"Heart health\""));
		// The reply now names circle 11, so the circle screen's title matches the row that was
		// tapped.
		row(mine, 0).findViewById(R.id.topic_content_ly).performClick();
		ExchangeTopicListActivity circle = (ExchangeTopicListActivity) StandIns.follow(home);
		StandIns.settle(1000);
		assertTrue(sent("api/topic/getTopicListInCircle").contains("circleId=11&sort=0&page=1"));
		assertEquals("Heart health", text(circle, R.id.topic_title_tx));
		assertEquals("Fever at night", text(row((ListView) circle.findViewById(R.id.listview), 0), R.id.newset_title_tx));
	}

	@Test
	public void aReusedRowOfMyCirclesOpensTheCircleItNowShows() {
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		ListView mine = (ListView) home.findViewById(R.id.attention_topic_list);
		// scrolled away, the first circle's row is reused for the second circle
		View reused = mine.getAdapter().getView(1, row(mine, 0), mine);
		// Passing row 0 as the convertView makes the adapter rebind it to position 1, and its
		// click must then open circle 12, not 11.
		assertEquals("Sleep well", text(reused, R.id.quanzi_title));
		reused.findViewById(R.id.topic_content_ly).performClick();
		assertEquals(12, StandIns.follow(home).getIntent().getIntExtra("circleId", 0));
	}

	@Test
	public void aCirclesPictureOnScreenIsKeptWhenTheAppIsAskedToFreeMemory() {
		// loaded before, the first circle's picture is in the memory cache, so its row shows it at once
		ImageLoader.memoryCache.put(AppConfig.fileDownloadUrl + "/thum", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		ListView mine = (ListView) home.findViewById(R.id.attention_topic_list);
		ImageView picture = (ImageView) row(mine, 0).findViewById(R.id.i_quanzi_url);
		// After a moderate trim, the bitmap the row is showing must still be unrecycled.
		home.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
		assertFalse(((BitmapDrawable) picture.getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void pullingWithoutNetworkAsksNothing() {
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		int before = count("api/topic/getHotTopicList");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null active network info means no network: the pull then toasts network_error and the
		// hot-topic count stays where it was.
		shadowOf(cm).setActiveNetworkInfo(null);
		((PullToRefreshScrollView) home.findViewById(R.id.quanzi_scroll)).setRefreshing();
		StandIns.settle(700);
		assertEquals(string(R.string.network_error), toast());
		assertEquals(before, count("api/topic/getHotTopicList"));
	}

	@Test
	public void failedFeaturedListOffersAReload() {
		backend.reply("api/circle/getEliteCircleList", "{\"header\":{\"status\":0,\"message\":\"\"}}");
		// Counted before the home opens, so the two extra requests are the one sent on opening and
		// the one sent by the reload tap.
		int before = count("api/circle/getEliteCircleList");
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		TextView error = (TextView) home.findViewById(R.id.exchange_topic_error);
		assertEquals(View.VISIBLE, error.getVisibility());
		assertEquals(string(R.string.exchange_reload_msg), error.getText().toString());
		error.performClick();
		StandIns.settle(500);
		assertEquals(before + 2, count("api/circle/getEliteCircleList"));
	}

	private DiscoverExchangeActivity discover() {
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		home.findViewById(R.id.title_right_view).performClick();
		DiscoverExchangeActivity discover = (DiscoverExchangeActivity) StandIns.follow(home);
		StandIns.settle(1000);
		return discover;
	}

	/** The add button of the given circle row; row 0 of the list is its pull header. */
	private static View addButton(DiscoverExchangeActivity discover, int circle) {
		// List positions are shifted by the pull header, so circle 1 sits at position 2.
		ListView list = (ListView) discover.findViewById(R.id.discover_detail_list);
		return row(list, circle + 1).findViewById(R.id.item_add_btn);
	}

	@Test
	public void discoverJoinsAndQuitsCircles() {
		DiscoverExchangeActivity discover = discover();
		// A user's list starts at the second category.
		assertTrue(sent("api/circle/getCircleListByType").contains("page=1&type=2"));
		ListView list = (ListView) discover.findViewById(R.id.discover_detail_list);
		assertEquals("Healthy children", text(row(list, 2), R.id.item_title));

		// Circle 1 (id 13) is joined directly with an empty content; circle 0 (id 11) is already
		// joined, so its button quits.
		addButton(discover, 1).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13&content="));
		assertEquals(string(R.string.exchange_add_circle_success), toast());
		StandIns.settle(2000);

		addButton(discover, 0).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/quitFromCircle").contains("circleId=11"));
		// The quit toast is a literal string, not a resource.
		assertEquals("退出成功", toast());

		// a row opens its circle, which shows its info
		list.performItemClick(list.getChildAt(2), 2, 0);
		ExchangeTopicListActivity circle = (ExchangeTopicListActivity) StandIns.follow(discover);
		StandIns.settle(1000);
		assertEquals("Healthy children", text(circle, R.id.topic_title_tx));
	}

	@Test
	public void circleNeedingApprovalOpensTheJoinRequest() {
		DiscoverExchangeActivity discover = discover();
		// Circle 2 (id 14) needs approval: its add button opens the join form with type 2 and id
		// 14.
		addButton(discover, 2).performClick();
		Intent form = shadowOf(discover).getNextStartedActivity();
		assertEquals(ValidateSubmitActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(2, form.getIntExtra("type", 0));
		assertEquals(14, form.getIntExtra("id", 0));
		assertNull(sent("api/circle/applyToJoinInCircle?circleId=14"));
	}

	/** Opens circle 13. */
	private ExchangeTopicListActivity circle() {
		// The circle id travels as an int extra.
		ExchangeTopicListActivity circle = StandIns.start(ExchangeTopicListActivity.class, new Intent().putExtra("circleId", 13));
		StandIns.settle(1000);
		return circle;
	}

	@Test
	public void circleShowsItsTopicsAndAMemberWritesANewOne() {
		ExchangeTopicListActivity circle = circle();
		assertTrue(sent("api/circle/getCircleBaseInfo").contains("circleId=13"));
		assertTrue(sent("api/topic/getTopicListInCircle").contains("circleId=13&sort=0&page=1"));
		assertEquals("Healthy children", text(circle, R.id.topic_title_tx));
		ListView topics = (ListView) circle.findViewById(R.id.listview);
		assertEquals("Fever at night", text(row(topics, 0), R.id.newset_title_tx));

		// Joining from the circle screen hides the add image.
		circle.findViewById(R.id.topic_add_img).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13&content="));
		assertEquals(View.GONE, circle.findViewById(R.id.topic_add_img).getVisibility());

		// After joining, title_right opens the topic form with the circle's id; without joining it
		// toasts exchange_edit_failure.
		circle.findViewById(R.id.title_right).performClick();
		Activity form = StandIns.follow(circle);
		assertEquals(ValidateSubmitActivity.class, form.getClass());
		assertEquals(13, form.getIntent().getIntExtra("id", 0));
	}

	@Test
	public void onlyMembersMayWriteATopic() {
		ExchangeTopicListActivity circle = circle();
		circle.findViewById(R.id.title_right).performClick();
		assertEquals(string(R.string.exchange_edit_failure), toast());
		assertNull(shadowOf(circle).getNextStartedActivity());
	}

	@Test
	public void circleInfoJoinsAndListsMembers() {
		ExchangeTopicListActivity circle = circle();
		circle.findViewById(R.id.topic_img).performClick();
		ExchangeBaseInfoActivity info = (ExchangeBaseInfoActivity) StandIns.follow(circle);
		StandIns.settle(500);
		assertEquals("Dr. Ann Lee", text(info, R.id.base_leader_tx));
		assertEquals("40", text(info, R.id.base_member_tx));
		TextView join = (TextView) info.findViewById(R.id.title_right_button);
		assertEquals(string(R.string.exchange_base_join_to), join.getText().toString());
		// The title button joins, and its text then turns to the quit wording.
		join.performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13"));
		assertEquals(string(R.string.exchange_base_exit), join.getText().toString());

		info.findViewById(R.id.base_member_rl).performClick();
		ExchangeCircleMemberActivity members = (ExchangeCircleMemberActivity) StandIns.follow(info);
		StandIns.settle(500);
		// Members are asked 40 per page.
		assertTrue(sent("api/circle/getMemberListInCircle").contains("page=1&rows=40&circleId=13"));
		GridView grid = (GridView) members.findViewById(R.id.quanzi_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Dr. Ann Lee", text(row(grid, 0), R.id.member_name));
	}

	@Test
	public void theCreatorCannotQuit() {
		// The reply names creatorUid 0 and joined 1; with that, the join/quit button is hidden.
		backend.reply("api/circle/getCircleBaseInfo", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"circleId\":13,\"title\":\"Healthy children\",\"creatorUid\":0,\"joined\":1}}");
		ExchangeBaseInfoActivity info = StandIns.start(ExchangeBaseInfoActivity.class,
				new Intent().putExtra("circle_id", 13));
		StandIns.settle(500);
		assertEquals(View.GONE, info.findViewById(R.id.title_right_button).getVisibility());
	}

	private QuanziBrowserAcitivity topic() {
		QuanziBrowserAcitivity topic = StandIns.start(QuanziBrowserAcitivity.class,
				new Intent().putExtra("topicId", 74).putExtra("from_main_enter", true));
		StandIns.settle(1000);
		return topic;
	}

	@Test
	public void topicShowsItsContentAndReplies() {
		QuanziBrowserAcitivity topic = topic();
		assertTrue(sent(TOPIC_INFO).contains("topicId=74"));
		assertTrue(sent("api/topic/getReplyListInTopic").contains("page=1&topicId=74"));
		WebView web = (WebView) topic.findViewById(R.id.web_view);
		// The web view loads about:blank carrying the topic id twice, as topic and as id.
		assertEquals("about:blank?topic=74&id=74", shadowOf(web).getLastLoadedUrl());
		assertEquals("Fever at night", text(topic, R.id.topic_title));
		assertEquals("Exchange topic from: Healthy children", text(topic, R.id.topic_from_circle));
		ListView replies = (ListView) topic.findViewById(R.id.reply_list);
		assertEquals("Give him plenty of water.", text(row(replies, 0), R.id.user_reply_content));

		// Tapping the source circle opens circle 13 and finishes the topic screen.
		topic.findViewById(R.id.topic_from_circle).performClick();
		Intent circle = shadowOf(topic).getNextStartedActivity();
		assertEquals(13, circle.getIntExtra("circleId", 0));
		assertTrue(topic.isFinishing());
	}

	@Test
	public void likeAndUnlike() {
		QuanziBrowserAcitivity topic = topic();
		// The first tap sends op=1 and shows like_select; the second sends op=0 and shows
		// like_default.
		topic.findViewById(R.id.topic_like_ly).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/setFavoriteForTopic").contains("op=1&topicId=74"));
		ImageView like = (ImageView) topic.findViewById(R.id.topic_like_img);
		assertEquals(R.drawable.like_select, shadowOf(like.getDrawable()).getCreatedFromResId());
		topic.findViewById(R.id.topic_like_ly).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/setFavoriteForTopic").contains("op=0&topicId=74"));
		assertEquals(R.drawable.like_default, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void shareHandsTheTopicToTheShareScreen() {
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.topic_share_ly).performClick();
		ShareActivity share = (ShareActivity) StandIns.follow(topic);
		assertEquals("Fever at night", share.getIntent().getStringExtra("title"));
		// The shared link is topicDetailShareUrl with the topic id appended.
		assertEquals(AppConfig.topicDetailShareUrl + 74, share.getIntent().getStringExtra("url"));
		// The share screen keeps only a request with a title, a link and a known class.
		assertFalse(share.isFinishing());
	}

	private static void openReportReasons(QuanziBrowserAcitivity topic) {
		// In the topic's popup, camera_bt opens the report reasons.
		topic.findViewById(R.id.title_right_view).performClick();
		inLatestPopup(R.id.camera_bt).performClick();
	}

	@Test
	public void reportWithAGivenReason() {
		QuanziBrowserAcitivity topic = topic();
		openReportReasons(topic);
		// Confirming with the wheel untouched reports with the first reason's text.
		inLatestPopup(R.id.btn_confirm_title).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/reportForTopic").contains("topicId=74&content=Exchange report array 1"));
		assertEquals(string(R.string.exchange_report_scu_text), toast());
	}

	@Test
	public void theLastReasonOpensTheReportForm() {
		QuanziBrowserAcitivity topic = topic();
		openReportReasons(topic);
		((WheelView) inLatestPopup(R.id.id_title_one_level)).setCurrentItem(4);
		inLatestPopup(R.id.btn_confirm_title).performClick();
		Intent form = shadowOf(topic).getNextStartedActivity();
		assertEquals(ValidateSubmitActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(1, form.getIntExtra("type", 0));
		assertEquals(74, form.getIntExtra("id", 0));
	}

	@Test
	public void theCircleLeaderDeletesATopic() throws Exception {
		// Role 11 shows the delete entry; the default role 3 hides it.
		readerRole(11);
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.title_right_view).performClick();
		inLatestPopup(R.id.album_bt).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(string(R.string.exchange_delete_topic_txt), text(confirm.getWindow().getDecorView(), R.id.dialog_title));
		confirm.findViewById(R.id.ok).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/deleteTopic").contains("topicId=74"));
		assertTrue(topic.isFinishing());
	}

	@Test
	public void aMemberMayNotDelete() {
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.title_right_view).performClick();
		assertEquals(View.GONE, inLatestPopup(R.id.album_bt).getVisibility());
	}

	@Test
	public void replyOpensTheFormAndAPostedReplyReloads() {
		QuanziBrowserAcitivity topic = topic();
		// Reply opens the form with type 3; a result with code 1 makes the topic ask its replies
		// once more.
		topic.findViewById(R.id.topic_reply_ly).performClick();
		Intent form = shadowOf(topic).getNextStartedActivity();
		assertEquals(3, form.getIntExtra("type", 0));
		assertEquals(74, form.getIntExtra("id", 0));
		int before = count("api/topic/getReplyListInTopic");
		shadowOf(topic).receiveResult(form, 1, new Intent());
		StandIns.settle(500);
		assertEquals(before + 1, count("api/topic/getReplyListInTopic"));
	}

	@Test
	public void aReaderWithoutARoleMayNotReply() throws Exception {
		// Role 0 may not reply: the tap toasts exchange_edit_failure and starts nothing.
		readerRole(0);
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.topic_reply_ly).performClick();
		assertEquals(string(R.string.exchange_edit_failure), toast());
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	private static ValidateSubmitActivity form(int type, int id) {
		// Form types in these tests: 0 a new topic in circle id, 1 a report, 2 a join request, 3 a
		// reply.
		return StandIns.start(ValidateSubmitActivity.class, new Intent().putExtra("type", type).putExtra("id", id));
	}

	/** Taps the add tile, takes a photo with the camera and lets the upload answer. */
	private static void addPhoto(ValidateSubmitActivity form) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gridview);
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(row(grid, last), last, 0);
		inLatestPopup(R.id.camera_bt).performClick();
		// This form's camera start is read with getNextStartedActivity; the photo file is written
		// before the result is delivered.
		Intent camera = shadowOf(form).getNextStartedActivity();
		Files.write(new File(CameraHelper.photoPath).toPath(), new byte[] { 1, 2, 3 });
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		StandIns.settle(500);
	}

	private static PhotoAdapter.PhotoItem photo(ValidateSubmitActivity form, int position) {
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gridview);
		return (PhotoAdapter.PhotoItem) grid.getAdapter().getItem(position);
	}

	private static void fill(ValidateSubmitActivity form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	@Test
	public void newTopicUploadsItsPhotoButTheTextCheckRefusesIt() throws Exception {
		ValidateSubmitActivity form = form(0, 13);
		int uploads = count(Backend.UPLOAD_PATH);
		addPhoto(form);
		assertEquals(uploads + 1, count(Backend.UPLOAD_PATH));
		// Position 0 now holds the uploaded path from the default upload reply. The add tile at
		// position 1 is marked selected.
		assertTrue(photo(form, 0).path.startsWith("f"));
		assertTrue(photo(form, 1).selected);

		fill(form, R.id.submit_title, "Fever at night");
		fill(form, R.id.submit_content, "My son has a fever every night.");
		int before = count("api/topic/createTopic");
		form.findViewById(R.id.title_right_button).performClick();
		// The text check rests on a pattern that is blank in this tree, so it refuses any text.
		assertEquals(string(R.string.emoji_error), toast());
		StandIns.settle(300);
		// The refused topic sends no createTopic request.
		assertEquals(before, count("api/topic/createTopic"));
	}

	@Test
	public void aTopicNeedsATitle() {
		ValidateSubmitActivity form = form(0, 13);
		fill(form, R.id.submit_content, "My son has a fever every night.");
		// With content but no title, the form toasts the title hint.
		form.findViewById(R.id.title_right_button).performClick();
		assertEquals(string(R.string.exchange_submit_title_hint), toast());
	}

	@Test
	public void atMostFourPhotos() throws Exception {
		ValidateSubmitActivity form = form(3, 74);
		for (int i = 0; i < 4; i++) {
			addPhoto(form);
		}
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gridview);
		// After four photos the grid holds only them, none marked selected, so no add tile is
		// left.
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertFalse(photo(form, i).selected);
		}
	}

	@Test
	public void aJoinRequestIsTextOnlyAndNeedsAReason() {
		ValidateSubmitActivity form = form(2, 14);
		// A join request hides the photo section, and submitting with no reason toasts
		// exchange_submit_join_reason.
		assertEquals(View.GONE, form.findViewById(R.id.submit_pic_layout).getVisibility());
		form.findViewById(R.id.title_right_button).performClick();
		assertEquals(string(R.string.exchange_submit_join_reason), toast());
	}

	@Test
	public void myTopicMessagesOpenTheirTopic() {
		MyTopicExchangeActivity mine = StandIns.start(MyTopicExchangeActivity.class, new Intent());
		StandIns.settle(1000);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=0&page=1"));
		ViewGroup pull = (ViewGroup) mine.findViewById(R.id.newest_message_list);
		// The pull view wraps its ListView as its first child.
		ListView list = (ListView) pull.getChildAt(0);
		// Row 0 of the list is its pull header.
		assertEquals("Fever at night", text(row(list, 1), R.id.message_title));
		list.performItemClick(row(list, 1), 1, 0);
		Activity topic = StandIns.follow(mine);
		assertEquals(QuanziBrowserAcitivity.class, topic.getClass());
		assertEquals(74, topic.getIntent().getIntExtra("topicId", 0));
	}

	@Test
	public void likedAndRepliedTabsAskTheirOwnType() {
		MyTopicExchangeActivity mine = StandIns.start(MyTopicExchangeActivity.class, new Intent());
		StandIns.settle(500);
		// The quanzi tab asks type 2 and the system tab type 1.
		mine.findViewById(R.id.message_center_quanzi_view).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=2&page=1"));
		mine.findViewById(R.id.message_center_system_view).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=1&page=1"));
	}
}
