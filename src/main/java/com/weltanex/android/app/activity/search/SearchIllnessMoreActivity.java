/*
 * Pages through keyword search results 20 rows at a time and shows them in an AutoListView that
 * supports pull-to-refresh and load-more. onCreate reads type, keyword and title from the Intent,
 * then setMoreData posts the keyword and current page to the medication or illness endpoint.
 * onCallback parses the reply into the adapter, either replacing or appending rows, and moves the
 * page counter forward. The fields page, totalPage and state are package-visible and carry paging
 * progress from one request to the next.
 */
package com.weltanex.android.app.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.adapter.SearchIllnessDetailAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.SearchModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.SearchMoreDrugJson;
import com.weltanex.android.app.protocol.json.SearchMoreIllnessJson;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

public class SearchIllnessMoreActivity extends CommonTitleActivity{
	
	/**
	 * Each POST carries one of these codes so onCallback can tell an illness reply from a
	 * medication reply.
	 */
	private static final int REQUEST_SEARCHILLNESS = 5012;
	private static final int REQUEST_SEARCHDRUG = 5013;
	
	AutoListView mListView;
	SearchIllnessDetailAdapter mAdapter;
	private Button mInquiry;
	
	private String keyword;
	private ArrayList<SearchModel> mList;
	
	/**
	 * page is the next page to request and starts at 1. state starts at -1; onCallback treats 0 as
	 * refresh, which replaces the rows, and 1 as load-more, which appends them.
	 */
	int totalPage;
	int page = 1;
	int state = -1;
	int type;
	
	private void initViews(){
		loadTitileView();
		setHeaderTitle(getIntent().getIntExtra("title", 0));
		mInquiry = (Button) findViewById(R.id.bottom_inquiry);
		mInquiry.setOnClickListener(this);
		mListView = (AutoListView) findViewById(R.id.search_illness_listview);
		mListView.setOnRefreshListener(new SearchIllnessMoreRefreshListener(this));
		mListView.setOnLoadListener(new SearchIllnessMoreLoadListener(this));
	}
	
	/**
	 * Sends the current value of page and always asks for 20 rows. It does not change page itself;
	 * only a successful reply in onCallback advances it.
	 */
	final void setMoreData() {
		List<RequestParameter> paramsList = new ArrayList<RequestParameter>();
		paramsList.add(new RequestParameter("keyword", keyword));
		paramsList.add(new RequestParameter("page", ""+ page));
		paramsList.add(new RequestParameter("rows", "20"));
		// type 1 searches medications, anything else searches illnesses
		if(type == 1){
			startHttpRequst("POST", AppConfig.searchMedicationUrl, paramsList, true, REQUEST_SEARCHDRUG, true, true);
		}else{
			startHttpRequst("POST", AppConfig.searchIllnessUrl, paramsList, true, REQUEST_SEARCHILLNESS, true, true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_illness_more_main);
		initViews();
		// type is read after initViews, so views never see it, but it is set before setMoreData,
		// which picks the endpoint from it.
		type = getIntent().getIntExtra("type", 0);
		keyword = getIntent().getStringExtra("keyword");
		mList = new ArrayList<SearchModel>();
		setMoreData();
		// The adapter gets type too, so it can lay out illness and medication rows differently.
		mAdapter = new SearchIllnessDetailAdapter(this,mList,type);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new SearchIllnessMoreItemClickListener(this));
	}
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_SEARCHILLNESS:
			// resStatus 1 is success. Any other code shows a toast and ends the loading state, and page does not change.
			if (resStatus == 1) {
				SearchMoreIllnessJson mResultModel = gson.fromJson(response,SearchMoreIllnessJson.class);
				if(mResultModel != null && mResultModel.header != null && mResultModel.header.status == 1){
					// Example: when totalPage is 3, replies for pages 1 and 2 move page to 2 and
					// then 3. The reply for page 3 finds totalPage <= page, turns off load-more
					// and leaves page at 3.
					totalPage = mResultModel.content.totalPage;
					mList = mResultModel.content.illnessList;
					// A first page, or any refresh, replaces the adapter's rows. A load-more reply
					// is appended after them.
					if (state == 0 || page == 1) {
						mAdapter.setModels(mList);
						mListView.onRefreshComplete();
					}
					if (state == 1){
						mAdapter.appendModels(mList);
						mListView.onLoadComplete();
					}
					if (totalPage <= page) {
						mListView.setLoadEnable(false);
					} else {
						page++;
					}
					mAdapter.notifyDataSetChanged();
				} else {
					// If the body does not parse or its header status is not 1, only the loading
					// indicator stops. No toast is shown and page does not change.
					finishLoading();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				finishLoading();
			}
			break;
		case REQUEST_SEARCHDRUG:
			if (resStatus == 1) {
				SearchMoreDrugJson mResultModel = gson.fromJson(response,SearchMoreDrugJson.class);
				if(mResultModel != null && mResultModel.header != null && mResultModel.header.status == 1){
					totalPage = mResultModel.content.totalPage;
					mList = mResultModel.content.medicationList;
					if (state == 0 || page == 1) {
						mAdapter.setModels(mList);
						mListView.onRefreshComplete();
					}
					if (state == 1){
						mAdapter.appendModels(mList);
						mListView.onLoadComplete();
					}
					if (totalPage <= page) {
						mListView.setLoadEnable(false);
					} else {
						page++;
					}
					mAdapter.notifyDataSetChanged();
				} else {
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
	 * Uses the same state and page tests as the success path, so the indicator that was started is
	 * the one that gets closed, while the rows and page stay as they were.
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
			// The bottom button opens the inquiry creation screen, the same as on the inquiry
			// results screen.
			startActivity(new Intent(this,CreateInquiryActivity.class));
			break;
		default:
			break;
		}
	}
}
