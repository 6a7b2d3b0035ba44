/*
 * Shows one tab of the user's topic messages in a pull-to-refresh list, with the tab chosen by the
 * type argument. Loads go through the hosting MyTopicExchangeActivity, which returns results
 * through onMessagesLoaded or finishLoad. Type 0 loads at once when the activity is created, while
 * types 1 and 2 only set their empty text and wait for the base class's first visible hint. Each
 * result advances currentPage when more pages remain, and without network a pull ends through
 * message 19 after 500 ms.
 */
package com.weltanex.android.app.activity.quanzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.TopicMessageAdapter;
import com.weltanex.android.app.model.MyTopicMessage;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;

public final class MyTopicMessageFragment extends ExchangeBaseFragment
		implements AdapterView.OnItemClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>{

	private MyTopicExchangeActivity activity;

	private PullToRefreshListView pullListView ;

    private TextView emptyText ;
	private TopicMessageAdapter adapter;

	public static MyTopicMessageFragment newInstance(int type) {
		MyTopicMessageFragment fragment = new MyTopicMessageFragment();
		Bundle args = new Bundle();
		args.putInt("type", type);
		fragment.setArguments(args);
		return fragment;
	}
	
	private void updateEmptyView(){
		// The empty text replaces the list whenever the adapter is missing or empty.
		if(adapter != null && adapter.getCount() != 0){
			emptyText.setVisibility(View.GONE);
			pullListView.setVisibility(View.VISIBLE);
		}else{
			emptyText.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void loadFirstData() {
		// Uses currentPage as it stands, which is still 1 on the first load.
		activity.getMessageTopics(fragmentType, currentPage);
	}

	public final void onMessagesLoaded(ArrayList<MyTopicMessage> messages,
			int pageCount) {
		this.pageCount = pageCount;
		if (currentPage == 1) {
			adapter.setMessages(messages);
		} else {
			adapter.addMessages(messages);
		}
		// Example: pageCount 2 after page 1 makes currentPage 2 and enables pull-up; after page 2,
		// the test 2 > 2 fails and only pull-down remains.
		if (this.pageCount > currentPage) {
			currentPage++;
			if (pullListView.getMode() != PullToRefreshBase.Mode.BOTH) {
				pullListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		} else {
			pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		}
		pullListView.onRefreshComplete();
		adapter.notifyDataSetChanged();
		updateEmptyView();
	}

	@Override
	public final void finishRefresh() {
		pullListView.onRefreshComplete();
	}

	public final void finishLoad(){
		pullListView.onRefreshComplete();
		updateEmptyView();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Types other than 0, 1 and 2 get neither an empty text nor an immediate load.
		if(fragmentType == 1){
			emptyText.setText(R.string.my_topic_like_msg);
		}else if(fragmentType == 2){
			emptyText.setText(R.string.my_topic_reply_msg);
		}else if(fragmentType == 0){
			// Marked before loading so the base class's visible hint does not load page 1 again.
			markLoadedOnce();
			emptyText.setText(R.string.my_topic_report_msg);
			loadFirstData();
		}
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MyTopicExchangeActivity) {
			this.activity = (MyTopicExchangeActivity) activity;
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.my_topic_message_list, container, false);
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is shifted down by one before the lookup, so list position 1 opens message
		// 0.
		final MyTopicMessage message = adapter.getMessage(position-1);
		Intent intent = new Intent(activity, QuanziBrowserAcitivity.class);
		intent.putExtra("topicId", message.topicId);
		intent.putExtra("from_main_enter", true);
		startActivity(intent);
	}

	@Override
	public final void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (DeviceUtil.isNetworkAvailable(getActivity())) {
			currentPage=1;
			activity.getMessageTopics(fragmentType, currentPage);
		} else {
			// Removing any pending 19 first means repeated pulls queue only one refresh end.
			handler.removeMessages(19);
			handler.sendEmptyMessageDelayed(19, 500);
		}
	}

	@Override
	public final void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (DeviceUtil.isNetworkAvailable(getActivity())) {
			// currentPage already names the next page, as set by onMessagesLoaded.
			activity.getMessageTopics(fragmentType, currentPage);
		} else {
			handler.removeMessages(19);
			handler.sendEmptyMessageDelayed(19, 500);
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		pullListView = (PullToRefreshListView) view.findViewById(R.id.newest_message_list);
		pullListView.setOnRefreshListener(this);
		adapter = new TopicMessageAdapter(activity);
		pullListView.setAdapter(adapter);
		pullListView.setOnItemClickListener(this);

        // emptyText is set here and used in onActivityCreated, which runs after onViewCreated.
        emptyText = (TextView) view.findViewById(R.id.my_topic_empty);
	}

}
