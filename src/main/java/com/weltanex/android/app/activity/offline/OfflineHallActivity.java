/*
 * Shows a paged, filterable list of offline inquiries with pull-to-refresh and load-more. Three
 * filter values read from user preferences go with every page request, and their labels come from
 * string arrays indexed by those values. loadInquiryList asks for page mCurrentPage+1, onCallback
 * parses the reply, and setData replaces or appends the list and advances mCurrentPage. onLoadMore
 * and onRefresh read that counter to decide whether to request again. Filter choices are made in
 * one popup window that is built once and reused for all three filters.
 */
package com.weltanex.android.app.activity.offline;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.OfflineHallListAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.OfflineInquiryListOfHallJson;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下诊断大厅
 */
public class OfflineHallActivity extends CommonTitleActivity implements
		PullToRefreshLayout.OnRefreshListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Request code for the list call, and the only code onCallback handles.
	 */
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	/**
	 * Sent to mHandler from onResume, 500 ms later, when the list is empty.
	 */
	private static final int MSG_GET_DATE_FIRST = 3;
	
	/**
	 * Pages already loaded, counted from 0, so the first request asks for page 1.
	 */
	int mCurrentPage = 0;
	/**
	 * Total page count from the last successful reply; 0 until one arrives.
	 */
	int mTotalPage;
	int mPageSize = 20;
	int mRetryCount = 0;
	int mDataVersion = 0;
	
	/**
	 * Null until a first page arrives and again after a failed first load; the adapter is given
	 * this same list object.
	 */
	ArrayList<OfflineInquiryListOfHallJson.Offline> mInquiryList;
	OfflineHallListAdapter mAdapter;
	
	ListView mHallListView;
	
	TextView mShareTipView;
	
	PullToRefreshLayout mRefreshLayout;
	
	/**
	 * Filter values loaded in loadPreference and sent as releaseStatus, priceRange and viewType.
	 */
	int mReleaseStatus;
	int mPriceRange;
	int mViewType;
	
	TextView mNewPublishText;
	TextView mAllMoneyText;
	TextView mOnlyFullText;

	/**
	 * Created on first use in selectPopuWindow and reused for each filter.
	 */
	PopupWindow mEvaPopupWindow;
	private ListView evaListView;

	SpecialtyDao mDb;

	final Handler mHandler = new OfflineHallHandler(this);

	/**
	 * Reads the three filters from the per-user preference file, default 0, and shows each
	 * matching label; each stored value is used as an array index, so it must be below its array's
	 * length. It runs on every onResume, so the labels and the next request use the stored values.
	 */
	private void loadPreference() {
		// 价格范围
		mPriceRange = SharePreferencesUtil.getIntPref(this,
				SharePreferencesUtil.getUserPrefsName(this),
				"offline_price_range", 0);
		// 发布状态
		mReleaseStatus = SharePreferencesUtil.getIntPref(this,
				SharePreferencesUtil.getUserPrefsName(this),
				"offline_release_status", 0);
		mViewType = SharePreferencesUtil.getIntPref(this,
				SharePreferencesUtil.getUserPrefsName(this),
				"offline_only_full", 0);
		mNewPublishText
				.setText(getResources().getStringArray(R.array.new_publish_arr)[mReleaseStatus]);
		mAllMoneyText.setText(getResources().getStringArray(
				R.array.all_money_arr)[mPriceRange]);
		mOnlyFullText.setText(getResources().getStringArray(
				R.array.only_full_arr)[mViewType]);
	}

	private void setData(ArrayList<OfflineInquiryListOfHallJson.Offline> list) {
		Logger.logDebug("InquiryHallActivity", "---setData---mCurrentPage="
				+ mCurrentPage + ";mTotalPage=" + mTotalPage);
		if (mCurrentPage == 0) { // 第一页直接替换列表
			mInquiryList = list;
		} else {
			// Later pages are appended, and a null list from a failed page adds nothing.
			if (this.mInquiryList == null) {
				mInquiryList = new ArrayList<OfflineInquiryListOfHallJson.Offline>();
			}
			if (list != null) {
				mInquiryList.addAll(list);
			}
		}

		// The adapter gets the same list object, so appended rows show once notifyDataSetChanged
		// runs.
		mAdapter.offlineList = mInquiryList;

		// With mTotalPage 3: page 1 moves mCurrentPage from 0 to 1 and keeps load-more on, page 2
		// moves it to 2, and on page 3 the check 2 >= 2 holds, so load-more turns off and the
		// counter becomes 3, which makes onLoadMore's 3 < 3 test fail. With mTotalPage 0 the
		// counter stays 0 and load-more is off.
		if(mCurrentPage >= mTotalPage-1){
			mRefreshLayout.canLoadMore = false;
			if(mCurrentPage == mTotalPage-1) mCurrentPage += 1;
		}else{
			mCurrentPage += 1;
			mRefreshLayout.canLoadMore = true;
		}

		// The empty tip replaces the list whenever there are no rows, including after
		// setData(null).
		if (this.mInquiryList != null && this.mInquiryList.size() > 0) {
			mShareTipView.setVisibility(View.GONE);
		} else {
			mShareTipView.setText(R.string.no_consult_offline);
			mShareTipView.setVisibility(View.VISIBLE);
		}

		mAdapter.notifyDataSetChanged();
	}

	final void loadInquiryList() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Sends the next page number, the page size and the three filter values; the reply returns
		// under MSG_GET_DATE.
		params.add(new RequestParameter("page", mCurrentPage+1+""));
		params.add(new RequestParameter("rows", mPageSize+""));
		params.add(new RequestParameter("viewType", mViewType+""));
		params.add(new RequestParameter("priceRange", mPriceRange+""));
		params.add(new RequestParameter("releaseStatus", mReleaseStatus+""));
		this.startHttpRequst("POST", AppConfig.getOfflineInquiryListOfHallUrl,
				params, false, MSG_GET_DATE, true, false);
	};

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case MSG_GET_DATE:
			Logger.logDebug("InquiryHallActivity", "----------------code=" + requestCode
					+ ";resStatus=" + resStatus);

			if (resStatus == 1) {
				
				OfflineInquiryListOfHallJson detailJson = gson.fromJson(response,
						OfflineInquiryListOfHallJson.class);
				// A reply without status 1 or content leaves the list unchanged but still ends
				// loading with 0 below.
				if (detailJson != null && detailJson.header != null) {
					if (detailJson.header.status == 1
							&& detailJson.content != null) {
						mTotalPage = detailJson.content.totalPage;
						setData(detailJson.content.inquiryList);
					}
				}
				mRefreshLayout.finishLoading(0);
				
			} else {
				// Failure ends loading with code 1, the code also used when the network is down.
				mRefreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// On page 0 this clears the list and shows the empty tip. A later page is not
				// skipped: the same page is asked for next time.
				if (mCurrentPage == 0) {
					setData(null);
				}
			}

			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.new_publish_view:
			selectPopuWindow(
					getResources().getStringArray(R.array.new_publish_arr),
					mNewPublishText, v);
			break;
		case R.id.all_money_view:
			selectPopuWindow(
					getResources().getStringArray(R.array.all_money_arr),
					mAllMoneyText, v);
			break;
		case R.id.only_full_view:
			selectPopuWindow(
					getResources().getStringArray(R.array.only_full_arr),
					mOnlyFullText, v);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.offline_hall_main);
		loadTitileView();

		mNewPublishText = (TextView) findViewById(R.id.new_publish);
		mAllMoneyText = (TextView) findViewById(R.id.all_money);
		mOnlyFullText = (TextView) findViewById(R.id.only_full);
		findViewById(R.id.new_publish_view).setOnClickListener(this);
		findViewById(R.id.all_money_view).setOnClickListener(this);
		findViewById(R.id.only_full_view).setOnClickListener(this); 
		
		mRefreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		mRefreshLayout.setOnRefreshListener(OfflineHallActivity.this);
		mHallListView = (ListView) findViewById(R.id.hallListview);
		mShareTipView = (TextView) findViewById(R.id.share_tip);

		// Note: both mDb and mHandler belong to the activity, and mHandler is created with this
		// activity.
		mDb = SpecialtyDao.getInstance(this);
		
		setHeaderTitle(R.string.offline_diagnosis);

		mAdapter = new OfflineHallListAdapter(getApplicationContext());
		mHallListView.setOnItemClickListener(new OfflineHallItemClickListener(
				OfflineHallActivity.this));
		mHallListView.setAdapter(mAdapter);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// A page is requested only when some remain and the network is up; otherwise canLoadMore
		// is set from the counters and loading ends, with code 1 and a toast when offline.
		if (mCurrentPage < mTotalPage
				&& DeviceUtil.isNetworkAvailable(OfflineHallActivity.this)) {
			loadInquiryList();
		} else {
			if(!DeviceUtil.isNetworkAvailable(OfflineHallActivity.this)){
				showToast(R.string.network_error);
				mRefreshLayout.finishLoading(1);
			}else{
				if(mCurrentPage >= mTotalPage){
					mRefreshLayout.canLoadMore = false;
				}else{
					mRefreshLayout.canLoadMore = true;
				}
				mRefreshLayout.finishLoading(0);
			}
			
		}
	}

	@Override
	protected void onPause() {
		// Calls finishLoading(0), the call used after a reply, before the activity pauses.
		mRefreshLayout.finishLoading(0);
		super.onPause();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(OfflineHallActivity.this)) {
			// Resetting to 0 makes the request ask for page 1 and makes setData replace the list
			// rather than append to it.
			mCurrentPage = 0;
			loadInquiryList();
		}else{
			mRefreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadPreference();
		// Only a missing or empty list posts the delayed message, so coming back to a filled list
		// sends nothing.
		if (mInquiryList == null || mInquiryList.size() <= 0) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}
	
	/**
	 * Each call highlights tView, then binds the popup's list adapter, item-click listener and
	 * dismiss listener to this tView and arr before showing the popup below view.
	 */
	public void selectPopuWindow(String[] arr, TextView tView, View view) {
		// The content view, the cancel listener and the window are created only on the first call.
		if (mEvaPopupWindow == null) {
			LayoutInflater mLyInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View pwContent = mLyInflater.inflate(R.layout.medical_item_popupwindow, null);
			evaListView = (ListView) pwContent.findViewById(R.id.eva_listView);
			TextView cancelView = (TextView) pwContent.findViewById(R.id.eva_null);
			cancelView.setOnClickListener(new EvaPopupDismissListener(this, tView));
			
			mEvaPopupWindow = new PopupWindow(pwContent, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		tView.setTextColor(getResources().getColor(R.color.text_color_blue)); // 高亮显示
		mEvaPopupWindow.setFocusable(true);
		mEvaPopupWindow.update();
		mEvaPopupWindow.setBackgroundDrawable(new BitmapDrawable()); // 空白背景可点击
		mEvaPopupWindow.setOutsideTouchable(true);
		//填充数据
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				R.layout.modifyvalidateresult_role_item,
				R.id.modifyvalidateresult_role_item_name, arr);
		evaListView.setAdapter(adapter);
		//设置列表行点击事件
		evaListView.setOnItemClickListener(new FilterItemClickListener(this, tView, arr));
		//设置pop关闭监听
		mEvaPopupWindow.setOnDismissListener(new PopupColorResetListener(OfflineHallActivity.this, tView));
		mEvaPopupWindow.showAsDropDown(view);
	}

}
