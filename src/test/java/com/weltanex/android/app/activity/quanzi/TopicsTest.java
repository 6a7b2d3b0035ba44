package com.weltanex.android.app.activity.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.adapter.PhotoAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.CameraHelper;
import com.weltanex.android.app.widget.wheel.WheelView;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** A topic and its actions, the form for topics, reports, join requests and replies, my topic messages. */
@RunWith(RobolectricTestRunner.class)
public class TopicsTest {

	private static final String TOPIC_INFO = "api/topic/getTopicInfo";

	private Backend backend;
	private final List<String> answered = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	@After
	public void restoreReplies() throws Exception {
		for (String path : answered) {
			backend.reply(path, file(path));
		}
	}

	private static String file(String path) throws Exception {
		return new String(Files.readAllBytes(new File("stubs/backend/replies/" + path + ".json").toPath()), "UTF-8");
	}

	/** Answers the topic info with the given role of the reader. */
	private void readerRole(int myRole) throws Exception {
		answered.add(TOPIC_INFO);
		backend.reply(TOPIC_INFO, file(TOPIC_INFO).replace("\"myRole\":3", "\"myRole\":" + myRole));
	}

	/** The last request sent to the path, as "path?name=value&…", or null. */
	private String sent(String path) {
		String found = null;
		for (String request : backend.requests()) {
			if (request.equals(path) || request.startsWith(path + "?")) {
				found = request;
			}
		}
		return found;
	}

	private int count(String path) {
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
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The row the list shows for the given position (list positions count its header rows). */
	private static View row(AdapterView<?> list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	private static View inLatestPopup(int id) {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup.getContentView().findViewById(id);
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
		assertEquals("about:blank?topic=74&id=74", shadowOf(web).getLastLoadedUrl());
		assertEquals("Fever at night", text(topic, R.id.topic_title));
		assertEquals("Exchange topic from: Healthy children", text(topic, R.id.topic_from_circle));
		ListView replies = (ListView) topic.findViewById(R.id.reply_list);
		assertEquals("Give him plenty of water.", text(row(replies, 0), R.id.user_reply_content));

		topic.findViewById(R.id.topic_from_circle).performClick();
		Intent circle = shadowOf(topic).getNextStartedActivity();
		assertEquals(13, circle.getIntExtra("circleId", 0));
		assertTrue(topic.isFinishing());
	}

	@Test
	public void likeAndUnlike() {
		QuanziBrowserAcitivity topic = topic();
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
	public void shareToWeChat() {
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.topic_share_ly).performClick();
		ShareActivity share = (ShareActivity) StandIns.follow(topic);
		assertEquals(AppConfig.topicDetailShareUrl + 74, share.getIntent().getStringExtra("url"));
		ListView targets = (ListView) share.findViewById(R.id.lv_dialog_list);
		targets.performItemClick(row(targets, 0), 0, 0);
		StandIns.settle(300);
		assertEquals(string(R.string.message_success), ShadowToast.getTextOfLatestToast());
		assertTrue(share.isFinishing());
	}

	private static void openReportReasons(QuanziBrowserAcitivity topic) {
		topic.findViewById(R.id.title_right_view).performClick();
		inLatestPopup(R.id.camera_bt).performClick();
	}

	@Test
	public void reportWithAGivenReason() {
		QuanziBrowserAcitivity topic = topic();
		openReportReasons(topic);
		inLatestPopup(R.id.btn_confirm_title).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/reportForTopic").contains("topicId=74&content=Exchange report array 1"));
		assertEquals(string(R.string.exchange_report_scu_text), ShadowToast.getTextOfLatestToast());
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
		readerRole(0);
		QuanziBrowserAcitivity topic = topic();
		topic.findViewById(R.id.topic_reply_ly).performClick();
		assertEquals(string(R.string.exchange_edit_failure), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(topic).getNextStartedActivity());
	}

	private static ValidateSubmitActivity form(int type, int id) {
		return StandIns.start(ValidateSubmitActivity.class, new Intent().putExtra("type", type).putExtra("id", id));
	}

	/** Taps the add tile, takes a photo with the camera and lets the upload answer. */
	private static void addPhoto(ValidateSubmitActivity form) throws Exception {
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gridview);
		int last = grid.getAdapter().getCount() - 1;
		grid.performItemClick(row(grid, last), last, 0);
		inLatestPopup(R.id.camera_bt).performClick();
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
		assertTrue(photo(form, 0).path.startsWith("f"));
		assertTrue(photo(form, 1).selected);

		fill(form, R.id.submit_title, "Fever at night");
		fill(form, R.id.submit_content, "My son has a fever every night.");
		int before = count("api/topic/createTopic");
		form.findViewById(R.id.title_right_button).performClick();
		// The text check rests on a pattern that is blank in this tree, so it refuses any text.
		assertEquals(string(R.string.emoji_error), ShadowToast.getTextOfLatestToast());
		StandIns.settle(300);
		assertEquals(before, count("api/topic/createTopic"));
	}

	@Test
	public void aTopicNeedsATitle() {
		ValidateSubmitActivity form = form(0, 13);
		fill(form, R.id.submit_content, "My son has a fever every night.");
		form.findViewById(R.id.title_right_button).performClick();
		assertEquals(string(R.string.exchange_submit_title_hint), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void atMostFourPhotos() throws Exception {
		ValidateSubmitActivity form = form(3, 74);
		for (int i = 0; i < 4; i++) {
			addPhoto(form);
		}
		AdapterView<?> grid = (AdapterView<?>) form.findViewById(R.id.gridview);
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertFalse(photo(form, i).selected);
		}
	}

	@Test
	public void aJoinRequestIsTextOnlyAndNeedsAReason() {
		ValidateSubmitActivity form = form(2, 14);
		assertEquals(View.GONE, form.findViewById(R.id.submit_pic_layout).getVisibility());
		form.findViewById(R.id.title_right_button).performClick();
		assertEquals(string(R.string.exchange_submit_join_reason), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myTopicMessagesOpenTheirTopic() {
		MyTopicExchangeActivity mine = StandIns.start(MyTopicExchangeActivity.class, new Intent());
		StandIns.settle(1000);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=0&page=1"));
		ViewGroup pull = (ViewGroup) mine.findViewById(R.id.newest_message_list);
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
		mine.findViewById(R.id.message_center_quanzi_view).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=2&page=1"));
		mine.findViewById(R.id.message_center_system_view).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/topic/getMyTopicList").contains("type=1&page=1"));
	}
}
