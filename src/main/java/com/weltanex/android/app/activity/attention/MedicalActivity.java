/*
 * Shows the user's followed drugs (MyAttention.Medical) as a paged list with pull-to-refresh and
 * load-more. onCreate binds the views, posts a request for page 1 and attaches MedicalAdapter.
 * onCallback turns REQUEST_ATTENTIONDRUG replies into setData calls that replace or append rows
 * and move currentPage and canLoadMore forward. Unlike the other attention lists, a failed page
 * here rolls currentPage back so that page can be asked for again. A tap opens DrugDetailActivity;
 * a long press opens the base popup, and a 5021 callback removes selectedMedical.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.search.DrugDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionDrugListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MedicalActivity extends AttentionBaseActivity
		implements
			PullToRefreshLayout.OnRefreshListener {
	private final String TAG = "MedicalActivity";
	/**
	 *  ListView进行上拉刷新下拉加载更多交互
	 */
	ListView listView;
	PullToRefreshLayout refreshLayout;
	TextView emptyTipView;
	private MedicalAdapter medicalAdapter;
	/**
	 * setData gives the adapter this same reference; it is null before data arrives or after a
	 * failed first page.
	 */
	private ArrayList<MyAttention.Medical> medicalsList;
	private static final int REQUEST_ATTENTIONDRUG = 5018;
	/**
	 * Pages loaded so far, starting at 0; requestMedicals sends currentPage+1 as the 1-based page.
	 */
	int currentPage = 0;
	int totalPage;
	int pageSize = 20;
	/**
	 * Not read by any code in this class; requestMedicals sends only page and rows.
	 */
	int filterRoomId = 0;
	AttentionDrugListJson drugJson;

	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	final Handler mHandler = new MedicalHandler(this);
	MyAttention.Medical selectedMedical;

	private void init_() {
		initViews2();
		initData();
	}

	private void setData(ArrayList<MyAttention.Medical> drugs) {
		Logger.logDebug(TAG, "---setData---mCurrentPage=" + currentPage + ";mTotalPage=" + totalPage);
		// A first load or refresh (page 0) replaces the list; other pages are appended, and null
		// appends nothing.
		if (currentPage == 0) {
			this.medicalsList = drugs;
		} else {
			if (this.medicalsList == null) {
				this.medicalsList = new ArrayList<MyAttention.Medical>();
			}
			if (drugs != null) {
				this.medicalsList.addAll(drugs);
			}
		}
		medicalAdapter.medicals = this.medicalsList;
		// Example with totalPage 1: the first load hits this branch, so canLoadMore turns false
		// and currentPage goes from 0 to 1. A later onLoadMore then sees 1 >= 1 and sends no
		// request.
		if (currentPage >= totalPage - 1) {
			refreshLayout.canLoadMore = false;
			if (currentPage == totalPage - 1) {
				currentPage++;
			}
		} else {
			currentPage++;
			refreshLayout.canLoadMore = true;
		}
		updateView();
	}

	private void updateView() {
		// The drug empty hint shows for a null or empty list, and the rows are redrawn either way.
		if (medicalsList != null && medicalsList.size() > 0) {
			emptyTipView.setVisibility(View.GONE);
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
			emptyTipView.setText(R.string.attenttion_empty_drug);
		}
		medicalAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.common_drug);
		listView = (ListView) findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyTipView = (TextView) findViewById(R.id.share_tip);
	}

	final void requestMedicals() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", "" + (currentPage+1)));
		params.add(new RequestParameter("rows", "" + pageSize));
		// Cleared when the callback arrives; onResume will not queue a first load while it is
		// true.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowDrugListUrl, params, false, REQUEST_ATTENTIONDRUG, true, true);
	}

	@Override
	public void initData() {
		requestMedicals();
		// The response's setData writes medicalAdapter.medicals, so the adapter has to exist by
		// then.
		medicalAdapter = new MedicalAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(medicalAdapter);
	}

	@Override
	public void onCallback(String jsonStr, int code, int resStatus) {
		super.onCallback(jsonStr, code, resStatus);
		switch (code) {
			case REQUEST_ATTENTIONDRUG :
				Logger.logDebug(TAG, "--code=" + code+ ";resStatus="+resStatus);
				requesting = false;
				if (resStatus == 1) {
					drugJson = gson.fromJson(jsonStr, AttentionDrugListJson.class);
					// Both the network result and the body's header status must be 1; a bad body
					// leaves the list untouched.
					if (drugJson != null && drugJson.header != null && drugJson.header.status == 1 && drugJson.content != null) {
						totalPage = drugJson.content.totalPage;
						setData(drugJson.content.drugList);
					}
					// 0: finished successfully, 1: failed
					refreshLayout.finishLoading(0);
				} else {
					refreshLayout.finishLoading(1);
					showToast(NetErrorMessages.getErrorMessage());
					// A failure on the first page clears the list to null; a failure on later
					// pages keeps the rows already shown. The failed page is requested again next time.
					int failedPage = currentPage;
					setData(null);
					currentPage = failedPage;
					// Recomputed here because setData's own canLoadMore was based on the counter
					// before it was restored.
					refreshLayout.canLoadMore = currentPage < totalPage;
				}
				break;
			case 5021 :
				// result of cancelling the attention chosen in the popup
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast("取消关注成功!");
					// selectedMedical comes from the last tap or long press, since onItemClick
					// also writes it.
					medicalAdapter.removeMedical(selectedMedical);
					dismissPopupWindows();
					updateView();
				}
				break;

			default :
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_attention_list_activity);
		init_();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
		Logger.logDebug(TAG, "-----onItemClick-arg2=" + arg2);
		if (arg2 >= 0) {
			// The position indexes medicalsList directly, the same list the adapter draws.
			selectedMedical = medicalsList.get(arg2);
			if (selectedMedical != null) {
				startAtv(DrugDetailActivity.class, "id", selectedMedical.drugId);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept for the 5021 callback, which removes this drug once the cancel succeeds.
		selectedMedical = medicalsList.get(position);
		if (selectedMedical == null) {
			showToast("非法点击");
			return false;
		}
		popWindow(view, medicalAdapter, 2, selectedMedical.drugId);
		// Returning true consumes the long press, so no item click follows.
		return true;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		if (DeviceUtil.isNetworkAvailable(this)) {
			// Going back to page 0 makes the reply replace the list, and on failure it clears it.
			currentPage = 0;
			requestMedicals();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestMedicals();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {

				// With no pages left, canLoadMore is recomputed and the spinner ends as successful
				// without a request.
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
		// Ends any refresh or load-more indicator before pausing, so it does not stay visible on
		// return.
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If no drugs are shown and no request is pending, a first-load message fires after 500 ms.
		if (!requesting && (medicalsList == null || medicalsList.size() <= 0))
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
	}

}
