/*
 * Shows one circle's header (title, creator, member and topic counts, join button and image) above
 * a paged topic list inside a pull-to-refresh scroll view. Loading is handed to the hosting
 * ExchangeTopicListActivity, which calls back into showInfo, showTopics or onLoadComplete with
 * results. Pull-down resets to page 1 and replaces the list; pull-up requests currentPage, which
 * showTopics has already moved past the last loaded page. The vertical scroll offset is saved on
 * pause and when the tab is hidden, and restored when the tab is shown again or page 1 is
 * reloaded.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ExchangeTopicAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.ExchangeBaseInfo;
import com.weltanex.android.app.model.ExchangeTopic;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.MyListView;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;

public class ExchangeTopicFragment extends ExchangeBaseFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ScrollView>{

	/**
	 * Stays null if the fragment is attached to any other activity; loads, header strings and
	 * click navigation all go through it.
	 */
	private ExchangeTopicListActivity activity ;
	
	private ExchangeTopicAdapter adapter ;
	
	private PullToRefreshScrollView refreshView ;
	
	private ScrollView scrollView;
	/**
	 * Saved scroll offset. It is reset to 0 on pull-down so a fresh first page opens at the top.
	 */
	private int scrollY = 0;
	private TextView emptyView;
	
	private TextView titleView ;
	private TextView creatorNameView ;
	private ImageView creatorIconView ;
	private TextView memberCountView ;
	private TextView topicCountView ;
	private ImageView joinButton;
	private ImageView topicImageView ;
	
	public static ExchangeTopicFragment newInstance(int type){
		ExchangeTopicFragment fragment = new ExchangeTopicFragment() ;
		Bundle args = new Bundle() ;
		args.putInt("type", type) ;
		fragment.setArguments(args);
		return fragment ;
	}
	
	// load data
	private void loadTopics(int userId,int page){
		// Callers pass fragmentType as the first argument.
		activity.getTopicListData(userId, page);
	}

	@Override
	public final void loadFirstData() {
		Logger.logAlways("ExchangeBaseFragment", "setFirstLoadData mType = " + fragmentType);
		// Called by the base class the first time the tab becomes visible; type 0 has already
		// loaded in onActivityCreated and is marked so it does not come here.
		loadTopics(fragmentType,currentPage);
	}

	
	//show data
	public final void showInfo(ExchangeBaseInfo info){
		titleView.setText(info.title);
		creatorNameView.setText(info.creatorName);
		memberCountView.setText(String.format(activity.getString(R.string.exchange_member), info.memberNum));
		topicCountView.setText(String.format(activity.getString(R.string.exchange_topic_num), info.topicNum));
		// joined == 1 hides the join button; any other value, including 0, shows it.
		if(info.joined == 1){
			joinButton.setVisibility(View.GONE);
		}else{
			joinButton.setVisibility(View.VISIBLE);
		}
		
		if (TextUtils.isEmpty(info.creatorHeadUrl)) {
			creatorIconView.setImageResource(R.drawable.user_60);
		} else {
			// The icon URL is the download base plus the stored path plus "/thum"; an empty path
			// shows the bundled user_60 drawable instead.
			String url = AppConfig.fileDownloadUrl + info.creatorHeadUrl
					+ "/thum";
			ImageLoader.displayImageFitView(creatorIconView, url, true);
		}
		String topicImg = AppConfig.fileDownloadUrl + info.picUrl
				+ "/press";
		// Passes the view's measured size, which is 0 by 0 if the view has not been laid out yet.
		ImageLoader2.displayImage(topicImageView, topicImg,
				topicImageView.getMeasuredWidth(),
				topicImageView.getMeasuredHeight());
	}
	
	public final void showTopics(ArrayList<ExchangeTopic> topics,int pageCount){
		this.pageCount = pageCount ;
		// Page 1 replaces the adapter contents and scrolls back to the saved offset; later pages
		// append.
		if(currentPage == 1){
			adapter.setTopics(topics);
			scrollView.smoothScrollTo(0,scrollY);
		}else{
			adapter.addTopics(topics);
		}
		refreshView.onRefreshComplete();
		// Example: with pageCount 3 after page 1, currentPage becomes 2 and pull-up is enabled;
		// after page 3, the test 3 > 3 fails and only pull-down remains. Advancing here is what
		// lets onPullUpToRefresh fetch the next page.
		if(this.pageCount>currentPage){
            currentPage++;
			if(refreshView.getMode() != PullToRefreshBase.Mode.BOTH){
				refreshView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else{
			refreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		updateEmptyView();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public final void finishRefresh(){
		refreshView.onRefreshComplete();
	}
	
	public final void updateJoinButton(ExchangeBaseInfo info){
		if(info.joined == 1){
			joinButton.setVisibility(View.GONE);
		}else{
			joinButton.setVisibility(View.VISIBLE);
		}
	}

	private void updateEmptyView() {
		// The empty view shows whenever the adapter is missing or holds no topics.
		if (adapter != null && adapter.getTopicCount() != 0) {
			if (emptyView.getVisibility() == View.VISIBLE) {
				emptyView.setVisibility(View.GONE);
			}
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	public final void onLoadComplete(){
		// The assert is checked only when assertions are enabled, and updateEmptyView itself
		// tolerates a null adapter.
		assert adapter != null ;
		updateEmptyView();
		refreshView.onRefreshComplete();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Other types wait for the base class's visible hint. Marking first keeps that hint from
		// loading page 1 a second time.
		if(fragmentType == 0){
			// the first tab loads at once
			markLoadedOnce();
			loadTopics(fragmentType,currentPage);
		}
		scrollView.smoothScrollTo(0, scrollY);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if(activity instanceof ExchangeTopicListActivity){
			this.activity = (ExchangeTopicListActivity) activity;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topic_img:
				// Opens the circle details screen for the activity's current circle id.
				Intent intent = new Intent(activity, ExchangeBaseInfoActivity.class);
				intent.putExtra("circle_id", activity.mCircleId);
				startActivity(intent);
			break;
		case R.id.topic_add_img:
				activity.setCircleAppy();
				break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.exchange_article_list, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// All views are looked up here, so showInfo, showTopics and the refresh callbacks depend
		// on this having run.
		MyListView listView = (MyListView) view.findViewById(R.id.listview);
		refreshView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_scroll_view);
		scrollView = (ScrollView) view.findViewById(R.id.scrollview);
		adapter = new  ExchangeTopicAdapter(activity);
		listView.setAdapter(adapter);
		refreshView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
		
		titleView = (TextView) view.findViewById(R.id.topic_title_tx);
		memberCountView = (TextView) view.findViewById(R.id.topic_group_count);
		topicCountView = (TextView) view.findViewById(R.id.topic_topic_count);
		creatorNameView = (TextView) view.findViewById(R.id.topic_name);
		creatorIconView = (ImageView) view.findViewById(R.id.topic_user_icon);
		joinButton = (ImageView) view.findViewById(R.id.topic_add_img);
		topicImageView = (ImageView) view.findViewById(R.id.topic_img);
		topicImageView.setOnClickListener(this);
		joinButton.setOnClickListener(this);
		emptyView = (TextView) view.findViewById(R.id.exchange_empty_tx);	
	}

    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, QuanziBrowserAcitivity.class);
		intent.putExtra("topicId", adapter.getTopic(position).topicId);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Remembered so that onActivityCreated, a visible hint or a page 1 reload can scroll back
		// to it.
		scrollY = scrollView.getScrollY();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (DeviceUtil.isNetworkAvailable(getActivity())) {
			// Setting currentPage to 1 makes showTopics replace the list rather than append to it.
			currentPage = 1;
			scrollY = 0;
			loadTopics(fragmentType,currentPage);
		} else {
			Toast.makeText(getActivity().getApplicationContext(), getString(R.string.network_error),
					Toast.LENGTH_LONG).show();
			// Shows the error first, then ends the spinner after 500 ms through finishRefresh.
			handler.sendEmptyMessageDelayed(19, 500);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		if (DeviceUtil.isNetworkAvailable(getActivity())) {
			// No toast here, unlike pull-down. currentPage already names the next unloaded page.
			loadTopics(fragmentType,currentPage);
		} else {
			handler.sendEmptyMessageDelayed(19, 500);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// The super call runs the base class's one-time first load.
		super.setUserVisibleHint(isVisibleToUser);
		// Hints can arrive before onViewCreated has set scrollView.
		if (scrollView != null) {
			if (isVisibleToUser) {
				scrollView.smoothScrollTo(0, scrollY);
			} else {
				scrollY = scrollView.getScrollY();
			}
		}
	}
}
