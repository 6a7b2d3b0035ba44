/*
 * Lists the circles the user follows, each with clickable topic rows, inside a pull-to-refresh
 * scroll view hosted by ExchangeActivity. That activity does the loading and calls back
 * onTopicsLoaded or finishLoad, and the type argument is fixed at 0. After a load the list updates
 * at once, but the spinner ends 500 ms later through handler message 19; that message reaches
 * finishRefresh, which sets the refresh mode from pageCount and currentPage. An empty result hides
 * the list and the discover button and shows the empty view, whose consult button also opens
 * discovery.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.MyAttentionTopicAdapter;
import com.weltanex.android.app.model.MyAttentionTopic;
import com.weltanex.android.app.widget.MyListView;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.List;

public final class MyAttentionTopicFragment extends ExchangeBaseFragment
		implements View.OnClickListener, MyAttentionTopicAdapter.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<ScrollView> {

	/**
	 * Stays null if the host is not an ExchangeActivity.
	 */
	private ExchangeActivity activity;

	private PullToRefreshScrollView scrollView;

	private MyListView listView;

	private MyAttentionTopicAdapter adapter = null;

	private View emptyView;
	private Button discoverButton;

	/**
	 * Always type 0, so every load passes 0 as the first argument.
	 */
	public static MyAttentionTopicFragment newInstance() {
		MyAttentionTopicFragment fragment = new MyAttentionTopicFragment();
		Bundle args = new Bundle();
		args.putInt("type", 0);
		fragment.setArguments(args);
		return fragment;
	}

	private void loadData(int userId, int page) {
		activity.loadData(userId, page);
	}

	private void updateViews() {
		// The discover button is shown only alongside a non-empty list.
		if (adapter != null && adapter.getCount() != 0) {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			discoverButton.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			discoverButton.setVisibility(View.GONE);
		}
	}

	@Override
	public final void loadFirstData() {
		// Loads nothing directly; it only puts the scroll view into its refreshing state.
		scrollView.setRefreshing();
	}

	@Override
	public final void onItemClick(int position, View view) {
		// The id of the clicked child view picks the target: the circle itself or one of its first
		// three topics.
		MyAttentionTopic circle = (MyAttentionTopic) adapter.getItem(position);
		switch (view.getId()) {
		case R.id.topic_content_ly:
			Intent intent = new Intent(activity, ExchangeTopicListActivity.class);
			intent.putExtra("circleId", circle.circleId);
			startActivity(intent);
			break;

		case R.id.topic_reply_1:
			// Requires topicList to have at least one entry; a null entry is skipped without
			// navigating.
			final MyAttentionTopic.AttentionTopics topic = circle.topicList
					.get(0);
			if (topic != null) {
				intent = new Intent(activity, QuanziBrowserAcitivity.class);
				intent.putExtra("topicId", topic.topicId);
				// from_main_enter is set for the three topic rows but not for the circle row.
				intent.putExtra("from_main_enter", true);
				activity.startActivity(intent);
			}
			break;

		case R.id.topic_reply_2:
			// Needs at least two entries, since index 1 is the second topic row.
			final MyAttentionTopic.AttentionTopics topic2 = circle.topicList
					.get(1);
			if (topic2 != null) {
				intent = new Intent(activity, QuanziBrowserAcitivity.class);
				intent.putExtra("topicId", topic2.topicId);
				intent.putExtra("from_main_enter", true);
				activity.startActivity(intent);
			}
			break;

		case R.id.topic_reply_3:
			// Needs at least three entries, since index 2 is the third topic row.
			final MyAttentionTopic.AttentionTopics topic3 = circle.topicList
					.get(2);
			if (topic3 != null) {
				intent = new Intent(activity, QuanziBrowserAcitivity.class);
				intent.putExtra("topicId", topic3.topicId);
				intent.putExtra("from_main_enter", true);
				activity.startActivity(intent);
			}
			break;
		}

	}

	public final void onTopicsLoaded(List<MyAttentionTopic> topics, int pageCount) {
		this.pageCount = pageCount;
		// Page 1 replaces the list and later pages append; currentPage is left unchanged by this
		// method.
		if (currentPage == 1) {
			adapter.setTopics(topics);
		} else {
			adapter.addTopics(topics);
		}
		// The delayed message 19 calls finishRefresh, which sets the mode and ends the spinner;
		// the list itself updates immediately below.
		handler.sendEmptyMessageDelayed(19, 500);
		adapter.notifyDataSetChanged();
		updateViews();
	}

	@Override
	public final void finishRefresh() {
		// Example: pageCount 3 with currentPage 1 enables both directions; pageCount 1 with
		// currentPage 1 leaves only pull-down.
		if (pageCount > currentPage) {
			if (scrollView.getMode() != PullToRefreshBase.Mode.BOTH) {
				scrollView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		scrollView.onRefreshComplete();

	}

	/**
	 * Ends the spinner at once, without the 500 ms delay or the mode change of finishRefresh.
	 */
	public final void finishLoad() {
		scrollView.onRefreshComplete();
		updateViews();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof ExchangeActivity) {
			this.activity = (ExchangeActivity) activity;
		}
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.consult_now:
		case R.id.discover_btn:
			activity.startActivity(new Intent(activity, DiscoverExchangeActivity.class));
			break;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.quanzi_mylistview, container, false);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public final void onPullDownToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {
		// Page 1 makes onTopicsLoaded replace the list.
		currentPage = 1;
		loadData(fragmentType, currentPage);
	}

	@Override
	public final void onPullUpToRefresh(
			PullToRefreshBase<ScrollView> refreshView) {

		// Example: currentPage 2 with pageCount 2 still loads; only a currentPage above pageCount
		// ends the pull and disables pull-up.
		if (currentPage <= pageCount) {
			loadData(fragmentType, currentPage);
		} else {
			scrollView.onRefreshComplete();
			scrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Clears any spinner left running from before the fragment went to the background.
		scrollView.onRefreshComplete();
		// Java evaluates this as (isLoadedOnce() && adapter == null) || adapter.getCount() == 0,
		// so an empty adapter reloads page 1 on every resume.
		if (isLoadedOnce() && adapter == null || adapter.getCount() == 0) {
			currentPage = 1;
			loadData(fragmentType, currentPage);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		scrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.scrollview);
		listView = (MyListView) view.findViewById(R.id.attention_topic_list);
		scrollView.setOnRefreshListener(this);

		emptyView = (View) view.findViewById(R.id.empty_view);
		view.findViewById(R.id.consult_now).setOnClickListener(this);
		discoverButton = (Button) view.findViewById(R.id.discover_btn);
		discoverButton.setOnClickListener(this);

		// The adapter receives the activity captured in onAttach, which is null if the host is not
		// an ExchangeActivity.
		adapter = new MyAttentionTopicAdapter(activity);
		listView.setAdapter(adapter);
		adapter.setOnItemClickListener(this);
	}
}
