package com.weltanex.android.app.activity.quanzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.StandIns;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Circles home, discovering, joining and quitting circles, a circle's topics, info and members. */
@RunWith(RobolectricTestRunner.class)
public class CirclesTest {

	private Backend backend;
	private final List<String> answered = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		backend = StandIns.backend();
	}

	@After
	public void restoreReplies() throws Exception {
		for (String path : answered) {
			backend.reply(path, new String(Files.readAllBytes(new File("stubs/backend/replies/" + path + ".json").toPath()), "UTF-8"));
		}
	}

	private void answer(String path, String json) {
		answered.add(path);
		backend.reply(path, json);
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
			n += request.startsWith(path + "?") ? 1 : 0;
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

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	@Test
	public void circlesHomeShowsMyCirclesFeaturedAndHotTopics() {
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

		hot.performItemClick(hot.getChildAt(0), 0, 0);
		Activity topic = StandIns.follow(home);
		assertEquals(QuanziBrowserAcitivity.class, topic.getClass());
		assertEquals(71, topic.getIntent().getIntExtra("topicId", 0));
	}

	@Test
	public void pullingWithoutNetworkAsksNothing() {
		ExchangeActivity home = StandIns.start(ExchangeActivity.class, new Intent());
		StandIns.settle(1500);
		int before = count("api/topic/getHotTopicList");
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		((PullToRefreshScrollView) home.findViewById(R.id.quanzi_scroll)).setRefreshing();
		StandIns.settle(700);
		assertEquals(string(R.string.network_error), toast());
		assertEquals(before, count("api/topic/getHotTopicList"));
	}

	@Test
	public void failedFeaturedListOffersAReload() {
		answer("api/circle/getEliteCircleList", "{\"header\":{\"status\":0,\"message\":\"\"}}");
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

		addButton(discover, 1).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13&content="));
		assertEquals(string(R.string.exchange_add_circle_success), toast());
		StandIns.settle(2000);

		addButton(discover, 0).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/quitFromCircle").contains("circleId=11"));
		assertEquals("退出成功", toast());
	}

	@Test
	public void circleNeedingApprovalOpensTheJoinRequest() {
		DiscoverExchangeActivity discover = discover();
		addButton(discover, 2).performClick();
		Intent form = shadowOf(discover).getNextStartedActivity();
		assertEquals(ValidateSubmitActivity.class.getName(), form.getComponent().getClassName());
		assertEquals(2, form.getIntExtra("type", 0));
		assertEquals(14, form.getIntExtra("id", 0));
		assertNull(sent("api/circle/applyToJoinInCircle?circleId=14"));
	}

	/**
	 * Opens circle 13. On a device the screen's first frame, which makes its two tabs, comes long
	 * before the reply to the circle info asked for in onStart; the stand-in answers within the
	 * start, so the window is laid out before onStart here.
	 */
	private ExchangeTopicListActivity circle() {
		ExchangeTopicListActivity circle = Robolectric.buildActivity(ExchangeTopicListActivity.class,
				new Intent().putExtra("circleId", 13)).create().visible().start().postCreate(null).resume().get();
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

		circle.findViewById(R.id.topic_add_img).performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13&content="));
		assertEquals(View.GONE, circle.findViewById(R.id.topic_add_img).getVisibility());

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
		join.performClick();
		StandIns.settle(500);
		assertTrue(sent("api/circle/applyToJoinInCircle").contains("circleId=13"));
		assertEquals(string(R.string.exchange_base_exit), join.getText().toString());

		info.findViewById(R.id.base_member_rl).performClick();
		ExchangeCircleMemberActivity members = (ExchangeCircleMemberActivity) StandIns.follow(info);
		StandIns.settle(500);
		assertTrue(sent("api/circle/getMemberListInCircle").contains("page=1&rows=40&circleId=13"));
		GridView grid = (GridView) members.findViewById(R.id.quanzi_gridview);
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals("Dr. Ann Lee", text(row(grid, 0), R.id.member_name));
	}

	@Test
	public void theCreatorCannotQuit() {
		answer("api/circle/getCircleBaseInfo", "{\"header\":{\"status\":1,\"message\":\"\"},\"content\":"
				+ "{\"circleId\":13,\"title\":\"Healthy children\",\"creatorUid\":0,\"joined\":1}}");
		ExchangeBaseInfoActivity info = StandIns.start(ExchangeBaseInfoActivity.class,
				new Intent().putExtra("circle_id", 13));
		StandIns.settle(500);
		assertEquals(View.GONE, info.findViewById(R.id.title_right_button).getVisibility());
	}
}
