/*
 * Shows the user's followed illnesses (MyAttention.Illness) as a paged list with pull-to-refresh
 * and load-more. onCreate binds the views, sends the POST for page 1 with roomId 0 and attaches
 * IllnessAdapter. onCallback handles REQUEST_ATTENTIONILLNESS replies by passing diseaseList to
 * setData, which replaces or appends rows and sets currentPage and canLoadMore. Tapping a row
 * opens IllnessDetailActivity with its diseaseId. A long press opens the base popup, and a 5021
 * callback removes selectedIllness from the adapter.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.search.IllnessDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionIllnessListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class IllnessActivity extends AttentionBaseActivity
		implements
			PullToRefreshLayout.OnRefreshListener {
	private final String TAG = "IllnessActivity";
	/**
	 *  ListView进行上拉刷新下拉加载更多交互
	 */
	ListView listView;
	PullToRefreshLayout refreshLayout;
	TextView emptyTipView;
	private IllnessAdapter illnessAdapter;
	/**
	 * The adapter is given this same reference in setData; it is null before the first successful
	 * page and after a failed first load.
	 */
	private ArrayList<MyAttention.Illness> illnessList;
	private static final int REQUEST_ATTENTIONILLNESS = 5019;
	/**
	 * Pages loaded so far, starting at 0; the request sends currentPage+1 because server pages
	 * start at 1.
	 */
	int currentPage = 0;
	int totalPage;
	int pageSize = 20;
	/**
	 * Sent unchanged as the roomId parameter on every request; it is never reassigned.
	 */
	int roomId = 0;
	AttentionIllnessListJson illnessJson;

	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	final Handler mHandler = new IllnessHandler(this);

	MyAttention.Illness selectedIllness;

	private void init_() {
		initViews2();
		initData();
	}

	private void setData(ArrayList<MyAttention.Illness> diseases) {
		Logger.logDebug(TAG, "---setData---mCurrentPage=" + currentPage + ";mTotalPage=" + totalPage);
		// Only page 0 replaces the list; any other page appends, and a null page adds nothing.
		if (currentPage == 0) {
			this.illnessList = diseases;
		} else {
			if (this.illnessList == null) {
				this.illnessList = new ArrayList<MyAttention.Illness>();
			}
			if (diseases != null) {
				this.illnessList.addAll(diseases);
			}
		}
		illnessAdapter.illnesses = this.illnessList;
		// Example with totalPage 2: the first load takes the else branch (0 < 1), so currentPage
		// becomes 1 and canLoadMore true; the second load takes this branch, so canLoadMore turns
		// false and currentPage becomes 2.
		if (currentPage >= totalPage - 1) {
			refreshLayout.canLoadMore = false;
			// Without this step currentPage would stay below totalPage, and onLoadMore would ask
			// for the last page again.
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
		// A null or empty list shows the illness empty hint; the adapter is always told to redraw.
		if (illnessList != null && illnessList.size() > 0) {
			emptyTipView.setVisibility(View.GONE);
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
			emptyTipView.setText(R.string.attenttion_empty_illness);
		}
		illnessAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.common_diseases);
		listView = (ListView) findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyTipView = (TextView) findViewById(R.id.share_tip);
	}

	final void requestIllnesses() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", "" + (currentPage+1)));
		params.add(new RequestParameter("rows", "" + pageSize));
		params.add(new RequestParameter("roomId", "" + roomId));
		// Set before the request and cleared in onCallback; onResume checks it to avoid queueing a
		// duplicate first load.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowDiseaseListUrl, params, false, REQUEST_ATTENTIONILLNESS, true, true);
	}

	@Override
	public void initData() {
		requestIllnesses();
		// The adapter is created after the request is sent but must exist before setData handles
		// the response.
		illnessAdapter = new IllnessAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(illnessAdapter);
	}

	@Override
	public void onCallback(String jsonStr, int code, int resStatus) {
		super.onCallback(jsonStr, code, resStatus);
		switch (code) {
			case REQUEST_ATTENTIONILLNESS :
				Logger.logDebug(TAG, "--code=" + code+ ";resStatus="+resStatus);
				requesting = false;
				if (resStatus == 1) {
					illnessJson = gson.fromJson(jsonStr, AttentionIllnessListJson.class);
					// The payload is used only when the body header also reports status 1;
					// otherwise totalPage and the list are left as they were.
					if (illnessJson != null && illnessJson.header != null && illnessJson.header.status == 1 && illnessJson.content != null) {
						totalPage = illnessJson.content.totalPage;
						setData(illnessJson.content.diseaseList);
					}
					// 0: finished successfully, 1: failed
					refreshLayout.finishLoading(0);
				} else {
					refreshLayout.finishLoading(1);
					showToast(NetErrorMessages.getErrorMessage());
					// A failed first load sets the list to null through setData; a failed later
					// page leaves the rows already shown.
					if (currentPage == 0) {
						setData(null);
					}
				}
				break;
			case 5021 :
				// result of cancelling the attention chosen in the popup
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast("取消关注成功!");
					// selectedIllness is whichever row was tapped or long-pressed last, because
					// onItemClick writes it too.
					illnessAdapter.removeIllness(selectedIllness);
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
		Logger.logDebug(TAG, "-----onItemClick-position=" + arg2);
		if (arg2 >= 0) {
			// The position is a direct index into illnessList, which is also the adapter's list.
			selectedIllness = illnessList.get(arg2);
			if (selectedIllness != null) {
				startAtv(IllnessDetailActivity.class, "id", selectedIllness.diseaseId);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Read later by the 5021 callback to remove this illness once the cancel succeeds.
		selectedIllness = illnessList.get(position);
		if (selectedIllness == null) {
			showToast("非法点击");
			return false;
		}
		popWindow(view, illnessAdapter, 4, selectedIllness.diseaseId);
		// true consumes the long press, so no click follows it.
		return true;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		if (DeviceUtil.isNetworkAvailable(this)) {
			// With page 0 the next response replaces the list instead of appending.
			currentPage = 0;
			requestIllnesses();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// A request is made only while pages remain and the network is up; otherwise one of the
		// branches below ends the spinner.
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestIllnesses();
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
		// Ends any running refresh or load-more indicator before the activity pauses.
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While the list is empty and no request is pending, a first-load message is queued for
		// 500 ms later.
		if (!requesting && (illnessList == null || illnessList.size() <= 0))
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
	}

}
