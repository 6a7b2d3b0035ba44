/*
 * Lists inquiries for one specialty, fetched page by page. onCreate picks the specialty from the
 * stored id. onResume rereads the filters and posts MSG_GET_DATE_FIRST to mHandler when nothing is
 * shown, and requestInquiries posts the next page with code 1. onCallback takes totalPage from the
 * reply and lets setData replace or extend the list and decide whether more can load. Pulling down
 * restarts at page 0, pulling up asks for the next page, and a result code of 100 from
 * SelectSpecialtyActivity swaps the specialty.
 */
package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.HallAdapter;
import com.weltanex.android.app.city.SpecialtyDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.model.SpecialtyModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryHallListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class InquiryHallActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {

	private static final long serialVersionUID = 1L;
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	private int mSpecialtyId = 89;
	/**
	 * currentPage counts the pages already loaded, so the next request asks for currentPage + 1;
	 * totalPage comes from the latest reply.
	 */
	int currentPage = 0, pageSize = 20, totalPage;
	int isSameCity = 0, onlyNotFull = 0;
	PullToRefreshLayout refreshLayout;
	ListView hallListView;
	ArrayList<Inquiry> inquiryList;
	HallAdapter adapter;
	SpecialtyDao specialtyManager;
	SpecialtyModel specialty;

	private void loadPreference() {

		// Unset values default to 0 for isSameCity and 1 for onlyNotFull, and both are sent as
		// request filters.
		isSameCity = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "is_same_city",
				0);
		onlyNotFull = SharePreferencesUtil.getIntPref(this, SharePreferencesUtil.getUserPrefsName(this),
				"only_not_full", 1);
	}

	private void setData(final ArrayList<Inquiry> inquiries) {

		Logger.logDebug("InquiryHallActivity", "---setData---mCurrentPage=" + currentPage + ";mTotalPage=" + totalPage);
		// 如果是第一次加载
		if (currentPage == 0) {
			// On the first page the received list itself becomes inquiryList, and later pages are
			// appended to it.
			inquiryList = inquiries;
		}
		// 不是第一次加载，把新加载的数据加到原来的数据后面
		else {
			if (inquiryList == null) {
				inquiryList = new ArrayList<Inquiry>();
			}
			if (inquiries != null) {
				inquiryList.addAll(inquiries);
			}
		}
		adapter.inquiries = inquiryList;
		// With totalPage 3, loads move currentPage from 0 to 1 to 2 with more allowed. The third
		// load hits 2 == totalPage - 1, steps to 3 and turns off loading more. With totalPage 0
		// the page stays 0 and loading more is off.
		if (currentPage >= totalPage - 1) {
			refreshLayout.canLoadMore = false;
			if (currentPage == totalPage - 1) {
				currentPage++;
			}
		} else {
			// 设置页码
			currentPage++;
			// 设置可以上拉加载更多
			refreshLayout.canLoadMore = true;
		}
		// An empty or null list shows the no_consult_hall tip instead.
		if (inquiryList != null && inquiryList.size() > 0) {
			shareTip.setVisibility(View.GONE);
		} else {
			shareTip.setText(R.string.no_consult_hall);
			shareTip.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	final void requestInquiries() {

		if (specialty == null) {
			return;
		}
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("page", (currentPage + 1) + ""));
		parameters.add(new RequestParameter("rows", pageSize + ""));
		// parent_id 0 marks a first-level specialty, which is sent as level 1 with level 2 set to
		// "0". Otherwise, for example with id 12 under parent 3, level 1 is 3 and level 2 is 12.
		if (specialty.parent_id == 0) {
			// 请求一级专长列表
			parameters.add(new RequestParameter("specialtyLv1Id", specialty.specialtyID + ""));// 一级
			parameters.add(new RequestParameter("specialtyLv2Id", "0"));
		} else {
			// 请求二级专长列表
			parameters.add(new RequestParameter("specialtyLv1Id", specialty.parent_id + ""));// 一级
			parameters.add(new RequestParameter("specialtyLv2Id", specialty.specialtyID + ""));
		}
		parameters.add(new RequestParameter("doctorRole", SharePreferencesUtil.getUserRole(this) + ""));// 医生角色
		parameters.add(new RequestParameter("needSameCity", isSameCity + ""));// 是否只查看同城
		parameters.add(new RequestParameter("onlyNotFull", onlyNotFull + ""));// 只展示没有被抢完的单子

		// The code 1 here equals MSG_GET_DATE, the only code onCallback acts on.
		startHttpRequst("POST", AppConfig.getInquiryListOfHallUrl, parameters, false, 1, true, false);
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {

		super.onActivityResult(arg0, arg1, arg2);

		Logger.logDebug("InquiryHallActivity", "---onActivityResult arg0=" + arg0 + ";arg1=" + arg1);
		// Only result code 100 counts. The filters are reread, the specialty is looked up from the
		// returned mSpecialtyId (0 if absent) and the title is changed before MSG_GET_DATE_FIRST
		// is posted.
		if (arg1 == 100) {
			loadPreference();

			// 修改专业领域之后，更改显示的文字
			mSpecialtyId = arg2.getIntExtra("mSpecialtyId", 0);
			Logger.logDebug("InquiryHallActivity", "isSameCity=" + isSameCity + ";onlyNotFull=" + onlyNotFull
					+ ";mSpecialtyId=" + mSpecialtyId);
			specialty = specialtyManager.getSpecialty(mSpecialtyId);
			setHeaderTitle(specialty.specialtyName);

			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 300);
		}
	}

	final Handler mHandler = new InquiryHallHandler(this);

	TextView shareTip;

	@Override
	public void onCallback(final String json, int code, int status) {

		super.onCallback(json, code, status);
		switch (code) {

		case MSG_GET_DATE:

			Logger.logDebug("InquiryHallActivity", "----------------code=" + code + ";resStatus=" + status);
			if (status == 1) {

				InquiryHallListJson inquiryListJson = gson.fromJson(json, InquiryHallListJson.class);

				// A reply that parses but lacks content or a header status of 1 leaves the list
				// and totalPage as they were, yet the pull is still finished as a success.
				if (inquiryListJson != null && inquiryListJson.header != null && inquiryListJson.header.status == 1
						&& inquiryListJson.content != null) {

					// 设置总页数
					totalPage = inquiryListJson.content.totalPage;
					setData(inquiryListJson.content.inquiryList);
				}

				// 刷新结束后
				refreshLayout.finishLoading(0);

			} else {
				refreshLayout.finishLoading(1);

				showToast(NetErrorMessages.getErrorMessage());
				// Only a failed first page clears the list and shows the empty tip; a failed later
				// page keeps the rows already shown.
				if (currentPage == 0) {
					setData(null);
				}
			}

			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.inquiry_hall_main);

		loadTitileView();

		setRightText(R.string.select);// 设置右边的按钮为设置

		setLeftButtonVisible(false);

		mSpecialtyId = SharePreferencesUtil.getSpecialtyId(this);
		if (mSpecialtyId >= 134 && mSpecialtyId <= 136) {
			mSpecialtyId = 139;
		}

		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		hallListView = (ListView) findViewById(R.id.hallListview);
		shareTip = (TextView) findViewById(R.id.share_tip);
		specialtyManager = SpecialtyDao.getInstance(this);
		specialty = specialtyManager.getSpecialty(mSpecialtyId);

		setHeaderTitle(specialty.specialtyName);
		adapter = new HallAdapter(getApplicationContext());

		hallListView.setOnItemClickListener(new InquiryHallItemClickListener(this));
		hallListView.setAdapter(adapter);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {

		// The next page is requested only while pages remain and the network is up. Otherwise the
		// pull ends, as a failure when offline, and canLoadMore is reset from the page count.
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestInquiries();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {
				if (currentPage >= totalPage) {
					refreshLayout.canLoadMore = false;
				} else {
					refreshLayout.canLoadMore = true;
				}
				refreshLayout.finishLoading(0);
			}
		}
	}

	@Override
	protected void onPause() {

		// Ends any pull still showing before the activity leaves the screen.
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		// 每次刷新都从第1页开始加载
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Resetting to 0 makes setData replace the list instead of appending to it.
			currentPage = 0;
			requestInquiries();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadPreference();
		// The filters are reread on every resume, but a reload is posted only when nothing is
		// listed, so loaded pages survive a return to this screen.
		if (inquiryList == null || inquiryList.size() <= 0) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}

	@Override
	public void onRightButtonClickListener(View v) {
		super.onRightButtonClickListener(v);
		Intent intent = new Intent(this, SelectSpecialtyActivity.class);
		intent.putExtra("specialty", specialty);
		startActivityForResult(intent, 100);
	}
}
