/*
 * Searches friends by keyword and shows paged results, with a load-more list and a placeholder
 * text for no results. The editor listener sets page to 1 and calls getSearchData. The reply
 * reaches onCallback, which replaces the adapter data on page 1, or appends on later pages when
 * status is 1, then advances page while more pages remain. The load and item-click listeners
 * request later pages using page, totalPage and status.
 */
package com.weltanex.android.app.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendSearchAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.FriendSearch;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendSearchJson;
import com.weltanex.android.app.util.ClearEditText;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索好友页
 */
public class SearchFriendActivity extends BaseActivity{
	private static final int REQUEST_SEARCHFRIEND = 3007;
	private TextView mCancel;
	private TextView mNull;
	private AutoListView mListView;
	private ArrayList<FriendSearch> mList;
	FriendSearchAdapter mAdapter;
	ClearEditText mContent;
	
	/**
	 * Next page to request. onCallback advances it after each reply that has more pages, so it
	 * already names the following page when load-more fires.
	 */
	int page = 1;
	int totalPage;
	
	/**
	 * Stays -1 until a load-more sets it to 1. The value 0 selects the refresh-complete step on
	 * page 1.
	 */
	int status = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_search_main);
		
		initViews();
		
		mList = new ArrayList<FriendSearch>();
		mAdapter = new FriendSearchAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		
		mContent.setOnEditorActionListener(new SearchFriendEditorActionListener(this));
		//列表各项点击事件
		mListView.setOnItemClickListener(new SearchFriendItemClickListener(this));
	}
	
	private void initViews() {
		mCancel = (TextView) findViewById(R.id.friend_search_cancel);
		mCancel.setOnClickListener(this);
		
		mListView = (AutoListView) findViewById(R.id.friend_search_listview);
		mContent = (ClearEditText) findViewById(R.id.friend_search);
		mNull = (TextView) findViewById(R.id.friend_search_null);
		
		//移除列表头部视图
		mListView.removeHeaderView(mListView.headerView);
		
		mListView.setOnLoadListener(new SearchFriendLoadListener(this));
	}
	
	final void getSearchData() {
		List<RequestParameter> paraList = new ArrayList<RequestParameter>();
		// The keyword is trimmed before it is sent.
		paraList.add(new RequestParameter("keyword", mContent.getText().toString().trim()));
		paraList.add(new RequestParameter("page", "" + page));
		startHttpRequst("POST", AppConfig.getFriendByKeywordUrl, paraList, false,
				REQUEST_SEARCHFRIEND, true, true);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.friend_search_cancel:
			finish(); 
			break;
		default:
			break;
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// Base handling runs before the results are parsed.
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) { 
			case REQUEST_SEARCHFRIEND:	//搜索
				if (1 == resStatus) {
					FriendSearchJson json = (FriendSearchJson) gson.fromJson(response,
							FriendSearchJson.class);
					// A missing or unsuccessful body returns with no toast and no list change.
					if (json == null || json.header == null || json.header.status != 1) {
						return;
					}
					
					//列表数据
					mList = (ArrayList<FriendSearch>) json.content.friendList;
					totalPage = json.content.totalPage;
					
					// No results on the first page swap the list for the empty-result text.
					if (mList.size() == 0 && page == 1) {
						mNull.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);	
						return;
					} else {
						mNull.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
						//数据
						if (page == 1) {
							if (status == 0) {//刷新
								mListView.onRefreshComplete();
							}
							mAdapter.setFriends(mList);
						} else if(status == 1) {//加载下一页
							mAdapter.appendFriends(mList);
							mListView.onLoadComplete();
						}
						
						// Example: with totalPage 3, the reply for page 1 enables loading and sets
						// page to 2. The reply for page 3 disables loading, and page stays 3.
						if (totalPage <= page) { 
							mListView.setLoadEnable(false);
						} else {
							mListView.setLoadEnable(true);
							page++;
						} 
					}
					
					mAdapter.notifyDataSetChanged(); 
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
			default:
				break;
		}
	}
}
