/*
 * Lists the inquiries related to one room, with pull-to-refresh and load-more, using the same
 * paging scheme as the member list. When the list is empty, onResume posts MSG_GET_DATE_FIRST to
 * mHandler after 500 ms. requestConsults asks for page currentPage + 1 with type 5 as request code
 * 1. onCallback stores totalPage and passes the inquiries to setData, which replaces the list on
 * page 0, appends otherwise, and then advances currentPage.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InquiryAdapter6;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryHallListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CinyiRelateConsultActivity extends CommonTitleActivity implements
		PullToRefreshLayout.OnRefreshListener {

	private static final long serialVersionUID = 1L;

	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;

	/**
	 * Page count from the last successful reply; it is 0 before any reply, which blocks load-more.
	 */
	int totalPage;

	ArrayList<Inquiry> consultList;

	PullToRefreshLayout refreshLayout;
	ListView listView;
	TextView tipView;

	InquiryAdapter6 adapter;
	int roomId;

	int currentPage = 0; // 加载数据时 当前页码
	int pageSize = 20;// 加载数据时 每页显示的数量
	int extraCount = 0;
	int lastCount = 0;

	/**
	 * Bound to this activity; onResume sends it MSG_GET_DATE_FIRST.
	 */
	final Handler mHandler = new RelateConsultHandler(this);

	/**
	 * With totalPage 2: a reply on page 0 replaces the list and moves to page 1 with load-more on.
	 * A reply on page 1 appends, moves to 2 and turns load-more off. An empty list sets the tip to
	 * the no-consult text and shows it.
	 */
	private void setData(ArrayList<Inquiry> inquiryList) {
		Logger.logDebug("CinyiRelateConsultActivity", "---setData---mCurrentPage=" + currentPage
				+ ";mTotalPage=" + totalPage);
		if (currentPage == 0) {
			this.consultList = inquiryList;
		} else {
			if (this.consultList == null)
				this.consultList = new ArrayList<Inquiry>();
			if (inquiryList != null) {
				this.consultList.addAll(inquiryList);
			}
		}
		adapter.inquiries = this.consultList;
		if (currentPage >= totalPage - 1) {
			this.refreshLayout.canLoadMore = false;
			if (currentPage == totalPage - 1)
				currentPage++;
		} else {
			currentPage++;
			this.refreshLayout.canLoadMore = true;
		}

		if (this.consultList != null && this.consultList.size() > 0) {
			tipView.setVisibility(View.GONE);
		} else {
			tipView.setText(R.string.no_consult_hall);
			tipView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Page numbers sent to the server are 1-based. type is always 5 and the reply comes back as
	 * request code 1.
	 */
	final void requestConsults() {
		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("page", "" + (currentPage + 1)));
		param.add(new RequestParameter("rows", "" + pageSize));
		param.add(new RequestParameter("roomId", "" + roomId));
		param.add(new RequestParameter("type", "5"));
		this.startHttpRequst("POST", AppConfig.getRelevantInquiryUrl, param,
				false, 1, true, false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the inquiry hall layout, overriding the title text directly through mTitle.
		setContentView(R.layout.inquiry_hall_main);
		loadTitileView();
		roomId = getIntent().getIntExtra("roomId", 0);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.hallListview);
		tipView = (TextView) findViewById(R.id.share_tip);
		mTitle.setText(R.string.relate_consult);
		adapter = new InquiryAdapter6(this.getApplicationContext());
		// The adapter is told to hide the inquiry type, since every row here has the same type.
		adapter.hideType = true;
		listView.setOnItemClickListener(new RelateConsultItemClickListener(
				this));
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Starts again from page 0 so the reply replaces the current list.
			currentPage = 0;
			requestConsults();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Requests only while pages remain and the network is up. With no network it ends loading
		// with 1. With no pages left it turns load-more off and ends loading with 0.
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestConsults();
		} else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		} else {
			if (currentPage >= totalPage)
				refreshLayout.canLoadMore = false;
			else
				refreshLayout.canLoadMore = true;
			refreshLayout.finishLoading(0);
		}
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case 1:
			Logger.logDebug("CinyiRelateConsultActivity", "----------------code=" + requestCode + ";resStatus="
					+ resStatus);
			if (resStatus == 1) {
				InquiryHallListJson listJson = gson.fromJson(response,
						InquiryHallListJson.class);
				// The list is updated only when the header status is 1 and content is present;
				// otherwise the old list stays.
				if (listJson != null && listJson.header != null
						&& listJson.header.status == 1) {
					if (listJson.content != null) {
						totalPage = listJson.content.totalPage;
						setData(listJson.content.inquiryList);
					}
				}
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// A failed first page clears the list and shows the tip; a failed later page keeps
				// the items already shown.
				if (currentPage == 0)
					setData(null);
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each resume with an empty list schedules a fresh load half a second later.
		if (consultList == null || consultList.size() <= 0)
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
	}

	@Override
	protected void onPause() {
		// Ends any running refresh indicator before pausing.
		refreshLayout.finishLoading(0);
		super.onPause();
	}
}
