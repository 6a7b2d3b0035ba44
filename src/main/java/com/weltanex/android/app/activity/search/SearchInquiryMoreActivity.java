/*
 * Lists inquiry search results for a keyword 20 rows per page in a refreshable, load-more
 * AutoListView. onCreate reads keyword and title from the Intent and sends the first request
 * through setMoreData. onCallback fills the adapter, then either stops paging or bumps page for
 * the next load. page, totalPage and state are package-visible and keep the paging position
 * between requests.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.SearchInquiryAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SearchModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchMoreInquiryJson;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SearchInquiryMoreActivity extends CommonTitleActivity{
	
	/**
	 * Tags the inquiry search POST so onCallback can pick its reply.
	 */
	private static final int REQUEST_SEARCHINQUIRY = 5014;
	
	AutoListView mListView;
	SearchInquiryAdapter mAdapter;
	private Button mInquiry;
	
	private String keyword;
	private ArrayList<SearchModel> mList;
	
	private int type;
	int totalPage;
	/**
	 * page holds the page the next request will fetch, beginning at 1. state -1 is the starting
	 * value; 0 means refresh and 1 means append.
	 */
	int page = 1;
	int state = -1;
	
	private void initViews(){
		loadTitileView();
		setHeaderTitle(getIntent().getIntExtra("title", 0));
		mInquiry = (Button) findViewById(R.id.bottom_inquiry);
		mInquiry.setOnClickListener(this);
		mListView = (AutoListView) findViewById(R.id.search_inquiry_listview);
		mListView.setOnRefreshListener(new SearchRefreshListener(this));
		mListView.setOnLoadListener(new SearchLoadListener(this));
	}

	/**
	 * Always posts to the inquiry search URL with the current page and a fixed row count of 20.
	 * page is not changed here.
	 */
	final void setMoreData() {
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("keyword", keyword));
		paramsList.add(new RequestParameter("page", ""+ page));
		paramsList.add(new RequestParameter("rows", "20"));
		startHttpRequst("POST", AppConfig.searchInquiryUrl, paramsList, true, REQUEST_SEARCHINQUIRY, true, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_inquiry_more_main);
		initViews();
		type = getIntent().getIntExtra("type", 0);
		keyword = getIntent().getStringExtra("keyword");
		mList = new ArrayList<SearchModel>();
		setMoreData();
		mAdapter = new SearchInquiryAdapter(this,mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new SearchItemClickListener(this));
	}
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_SEARCHINQUIRY:
			// resStatus 1 is success. Other codes show a toast and leave page unchanged.
			if (resStatus == 1) {
				SearchMoreInquiryJson mResultModel = gson.fromJson(response,SearchMoreInquiryJson.class);
				if(mResultModel != null && mResultModel.header != null && mResultModel.header.status == 1){
					totalPage = mResultModel.content.totalPage;
					// Rows from the reply replace the list when state is 0 or this is page 1, and
					// are appended when state is 1.
					mList = mResultModel.content.inquiryList;
					if (state == 0 || page == 1) {
						mAdapter.setModels(mList);
						mListView.onRefreshComplete();
					}
					if (state == 1){
						mAdapter.appendModels(mList);
						mListView.onLoadComplete();
					}
					// Example: if totalPage is 1 and page is 1, load-more is turned off and page
					// stays at 1. If totalPage is 4, page becomes 2.
					if (totalPage <= page) {
						mListView.setLoadEnable(false);
					} else {
						page++;
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// A missing or failed header ends the spinner with no message, and the list
					// keeps its rows.
					finishLoading();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				finishLoading();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the refresh or load indicator using the same conditions as a successful reply.
	 */
	private void finishLoading() {
		if (state == 0 || page == 1) {
			mListView.onRefreshComplete();
		}
		if (state == 1) {
			mListView.onLoadComplete();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bottom_inquiry:
			startActivity(new Intent(this,CreateInquiryActivity.class));
			break;
		default:
			break;
		}
	}
}
