/*
 * Shows a paged, pull-to-refresh list of past inquiries, taken from one of two server endpoints.
 * The choice follows the IS_USER flag. Pull-down reloads page 1 and pull-up requests mCurrentPage.
 * onCallback parses the reply into records or joins, each with a total page count. updateListState
 * then either replaces or appends to the adapter list and advances mCurrentPage. Tapping a row
 * opens InquiryChatActivity for that inquiry.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InquiryAdapter3;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.model.InquiryRecord;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryJoinJson;
import com.weltanex.android.app.protocol.json.InquiryRecordJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase.Mode;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 咨询历史记录
 * 
 */
public class MyInquiryHistoryActivity extends CommonTitleActivity implements OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

	/** 获取咨询列表信息的回调值 */
	private static final int INQUIRY_HISTORY_CODE = 1100;

	// 咨询列表
	PullToRefreshListView mListView = null;
	/**
	 * Holds either InquiryRecord or InquiryJoin items, depending on mUserFlag. The same flag picks
	 * the endpoint, the parser and the row cast.
	 */
	private InquiryAdapter3 mAdapter = null;

	/** true:病人端，false:医生端 */
	private boolean mUserFlag = false;
	/** 服务器端分页 */
	int mCurrentPage = 1;
	/** 咨询列表总页数 */
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_history_main);

		// Defaults to false, which selects the medical-staff endpoint and the InquiryJoin parsing.
		mUserFlag = getIntent().getBooleanExtra("IS_USER", false);
		initViews();
	}

	/**
	 * 获取咨询历史列表
	 * 
	 * @param page
	 */
	public void getInquiryHistoryInfo(int page) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		// The type parameter is always sent as 1 by both endpoints.
		parameters.add(new RequestParameter("type", String.valueOf(1)));
		// 分页
		parameters.add(new RequestParameter("page", String.valueOf(page)));

		if (mUserFlag) {
			startHttpRequst("POST", AppConfig.getInquiryListUrl, parameters, false, INQUIRY_HISTORY_CODE, true, true);
		} else {
			startHttpRequst("POST", AppConfig.getMedicalStaffInquiryListUrl, parameters, false, INQUIRY_HISTORY_CODE, true, true);
		}
	}

	/** Back to page 1, so the next reply replaces the list. */
	void prepareRefresh() {
		mCurrentPage = 1;
	}

	public void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.medical_inquiry_history);

		mListView = (PullToRefreshListView) this.findViewById(R.id.medical_list);
		mAdapter = new InquiryAdapter3(this, mUserFlag);
		mListView.setAdapter(mAdapter);
		mListView.setEmptyView(this.findViewById(R.id.empty_text));
		mListView.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}

	/**
	 * 设置患者端咨询列表数据
	 * 
	 * @param pushDatas
	 */
	private void setLoadRecordDataList(ArrayList<InquiryRecord> pushDatas) {
		// Page 1 replaces the list, so a pull-down refresh drops older rows. Any later page is
		// appended.
		if (mCurrentPage == 1) {
			mAdapter.setRecordList(pushDatas);
		} else {
			mAdapter.addRecords(pushDatas);
		}
		updateListState();
	}

	/**
	 * 设置医生端咨询列表数据
	 * 
	 * @param pushDatas
	 */
	private void setLoadJoinDataList(ArrayList<InquiryJoin> pushDatas) {
		if (mCurrentPage == 1) {
			mAdapter.setJoinList(pushDatas);
		} else {
			mAdapter.addJoins(pushDatas);
		}
		updateListState();
	}

	/**
	 * 更新咨询列表信息
	 */
	private void updateListState() {
		// mCurrentPage becomes the next page to request. For example, with totalPage 3, loading
		// page 1 sets it to 2 and enables pull-up (BOTH). Loading page 3 leaves it at 3 and allows
		// only pull-down.
		mListView.onRefreshComplete();

		if (totalPage > mCurrentPage) {
			mCurrentPage++;
			if (mListView.getMode() != Mode.BOTH) {
				mListView.setMode(Mode.BOTH);
			}
		} else {
			mListView.setMode(Mode.PULL_FROM_START);
		}
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		// Success needs both resStatus 1 and header.status 1. A failed header leaves the list
		// and the paging unchanged.
		if (resStatus == 1) {
			if (mUserFlag) {
				InquiryRecordJson record = gson.fromJson(response, InquiryRecordJson.class);
				if (record != null && record.header != null && record.header.status == 1) {
					// totalPage must be set before the list update, because updateListState
					// compares it with mCurrentPage.
					totalPage = record.content.totalPage;
					setLoadRecordDataList(record.content.inquiryList);
				}
			} else {
				InquiryJoinJson json = gson.fromJson(response, InquiryJoinJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					totalPage = json.content.totalPage;
					setLoadJoinDataList(json.content.inquiryList);
				}
			}
		} else {
			// Failure stops the refresh animation but keeps the current rows and the page number.
			mListView.onRefreshComplete();
			showToast(NetErrorMessages.getErrorMessage());
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		if (mUserFlag) {
			// -1 去除header的坐标
			if (position > 0) {
				InquiryRecord item = (InquiryRecord) mAdapter.getItem(position - 1);
				Intent intent = new Intent(this, InquiryChatActivity.class);
				intent.putExtra("inquiryId", item.inquiryId);
				startActivity(intent);
			}
		} else {
			if (position > 0) {
				InquiryJoin item = (InquiryJoin) mAdapter.getItem(position - 1);
				Intent intent = new Intent(this, InquiryChatActivity.class);
				intent.putExtra("inquiryId", item.inquiryId);
				// Only the medical-staff side adds type 1 to the chat intent.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		}

	}

	/** 刷新 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Without a network the refresh indicator is closed at once and no request is made.
		if (!checkNetwork(true)) {
			mListView.onRefreshComplete();
			return;
		}
		Logger.logAlways("onPullDownToRefresh", "onPullDownToRefresh !!!!!!!");
		// Resetting to page 1 makes the reply replace the list rather than append to it.
		mCurrentPage = 1;
		getInquiryHistoryInfo(mCurrentPage);
	}

	/** 分页加载 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!checkNetwork(true)) {
			mListView.onRefreshComplete();
			return;
		}
		// Requests the page mCurrentPage already points at. Once pages run out, pull-up is turned
		// off.
		if (mCurrentPage <= totalPage) {
			getInquiryHistoryInfo(mCurrentPage);
		} else {
			mListView.onRefreshComplete();
			mListView.setMode(Mode.PULL_FROM_START);
		}
	}

	private void showEmptyView() {
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (mUserFlag) {
			// onCreate starts no request, so this is where the first load begins. A list that
			// already has rows is not reloaded on return.
			if (!(mAdapter != null && mAdapter.getCount() != 0)) {
				// 从新获取数据，刷新一遍
				mCurrentPage = 1;
				mListView.setRefreshing();
			}
		} else {
			if (!(mAdapter != null && mAdapter.getCount() != 0)) {
				// 从新获取数据，刷新一遍
				mCurrentPage = 1;
				mListView.setRefreshing();
			}
		}
	}

}
