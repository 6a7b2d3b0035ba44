/*
 * Loads rooms page by page from the server into a pull-to-refresh list, and checks a room's status
 * before opening its detail screen. onCreate requests the first page, and onCallback routes each
 * response by request code. For list pages it stores totalPage and hands the page to setData,
 * which replaces or extends mList and advances currentPage. onRefresh resets currentPage to 0 and
 * onLoadMore asks for the next page while pages remain; both share currentPage, totalPage, mList
 * and requesting. onItemClick stores selectedLeague, and the status response then opens
 * LeagueListDetailActivity with that room's roomId.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.attention.AttentionBaseActivity;
import com.weltanex.android.app.adapter.LeagueListAdapter;
import com.weltanex.android.app.model.LeagueListModel;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.LeagueListDetailStatusJson;
import com.weltanex.android.app.protocol.json.LeagueListJson;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class LeagueListActivity extends AttentionBaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	/**
	 * Message codes for mHandler; of these, this class itself sends only MSG_GET_DATE_FIRST, from
	 * onResume.
	 */
	private static final int MSG_GET_DATE = 1;

	private static final int MSG_Complete = 2;

	private static final int MSG_GET_DATE_FIRST = 3;

	final Handler mHandler;
	/**
	 * Request codes passed to startHttpRequst; they come back as onCallback's requestCode and
	 * choose the branch that handles the response.
	 */
	private final int REQUEST_LEALIST = 1;
	private final int REQUEST_LEALIST_STATUS = 2;

	private LeagueListAdapter leaAdapter;
	LeagueListModel selectedLeague;
	ListView leagueListView;
	private RelativeLayout rlHeadSearch;

	private final String TAG = "LeagueListActivity";
	LeagueListJson leagueListJson;
	PullToRefreshLayout refreshLayout;

	TextView shareTipView;

	/**
	 * totalPage comes from the server; currentPage counts pages already loaded, with 0 meaning
	 * none, and requests send currentPage + 1, so after one page of three, page=2 is asked for
	 * next.
	 */
	int totalPage;
	int currentPage = 0;
	int pageSize = 20;

	private ArrayList<LeagueListModel> mList;

	public LeagueListActivity() {
		mHandler = new LeagueListHandler(this);
	}

	/**
	 * First-page request from onCreate; it differs from requestLeagueList only in the fourth and
	 * last flags passed to startHttpRequst.
	 */
	private void getLeaListData() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", currentPage + 1 + ""));
		params.add(new RequestParameter("rows", pageSize + ""));
		// Marks a load in flight so onResume does not schedule another; onCallback clears it when
		// the REQUEST_LEALIST response arrives.
		requesting = true;
		startHttpRequst("POST",
				AppConfig.getNoticeListofCinyiRoomsUrl, params, true,
				REQUEST_LEALIST, true, true);
	}

	/**
	 * Asks for one room's status; the answer is handled in the REQUEST_LEALIST_STATUS branch of
	 * onCallback.
	 */
	private void getLeaListDetailDataStatus(int roomId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("roomId", StringUtil
				.toNonNegativeString(roomId)));
		startHttpRequst("POST",
				AppConfig.getCinyiRoomStatusUrl, params, true,
				REQUEST_LEALIST_STATUS, true, true);
	}

	/**
	 * 初始化导航
	 */
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.cinyiinquiry_hall_league);

		setRightView();
		setRightIconImage(R.drawable.searchicon);
		setRightViewText(R.string.specialist_search);

		// The search header stays hidden; search opens from the right title view through
		// onRightViewClickListener.
		rlHeadSearch = (RelativeLayout) findViewById(R.id.head_search);
		rlHeadSearch.setVisibility(View.GONE);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		leagueListView = (ListView) findViewById(R.id.hallListview);
		shareTipView = (TextView) findViewById(R.id.share_tip);
	}

	/**
	 * On page 0 the incoming list replaces mList, even when it is null; on later pages it is
	 * appended, so a null page at page 0 clears the list and shows the tip.
	 */
	private void setData(ArrayList<LeagueListModel> leagueList) {
		Logger.logDebug(
				TAG,
				"---setData---mCurrentPage=" + currentPage + ";mTotalPage="
						+ totalPage);
		if (currentPage == 0) {
			mList = leagueList;
		} else {
			if (mList == null) {
				mList = new ArrayList<LeagueListModel>();
			}
			if (leagueList != null) {
				mList.addAll(leagueList);

			}
		}
		// The adapter holds the same list object as mList, so items appended later show up after
		// notifyDataSetChanged.
		leaAdapter.leagues = mList;
		// Example with totalPage 3: the third load arrives with currentPage 2, which moves it to 3
		// and turns off load-more. onLoadMore then sees currentPage >= totalPage and sends no
		// request. With totalPage 0 or less, or a null page, currentPage stays where it is.
		if (leagueList == null) {
			// nothing was loaded, so the page count does not move
		} else if (currentPage >= totalPage - 1) { // 当前页已经加载到最后一页
			refreshLayout.canLoadMore = false;
			if (currentPage == totalPage - 1) {
				currentPage++;
			}
		} else {
			currentPage++;
			refreshLayout.canLoadMore = true;
		}
		// A null or empty list shows the league_tip_msg text in place of rows.
		if (mList != null && mList.size() > 0) {
			shareTipView.setVisibility(View.GONE);
		} else {
			shareTipView.setVisibility(View.VISIBLE);
			shareTipView.setText(R.string.league_tip_msg);
		}

		leaAdapter.notifyDataSetChanged();
	}

	/**
	 * Shared by onRefresh and onLoadMore; the page number comes from currentPage, which onRefresh
	 * sets to 0 beforehand.
	 */
	final void requestLeagueList() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", currentPage + 1 + ""));
		params.add(new RequestParameter("rows", pageSize + ""));
		requesting = true;
		startHttpRequst("POST",
				AppConfig.getNoticeListofCinyiRoomsUrl, params, false,
				REQUEST_LEALIST, true, false);
	}

	@Override
	public void onCallback(String resultJson, int requestCode, int status) {
		super.onCallback(resultJson, requestCode, status);
		Logger.logDebug(TAG, "resultJson:>> " + resultJson + "---code="
				+ requestCode + ";resStatus=" + status);
		switch (requestCode) {
		case REQUEST_LEALIST:
			Logger.logDebug(TAG, "----------------code=" + requestCode
					+ ";resStatus=" + status);
			requesting = false;

			// A response counts as a page only if the call status is 1, header.status is 1 and
			// content is present; otherwise nothing is replaced, but the pull still ends.
			if (status == 1) {
				leagueListJson = gson.fromJson(resultJson, LeagueListJson.class);
				if (leagueListJson != null && leagueListJson.header != null
						&& leagueListJson.header.status == 1
						&& leagueListJson.content != null) {
					// totalPage is stored before setData because setData compares currentPage
					// against it to decide whether more pages remain.
					totalPage = leagueListJson.content.totalPage;
					setData(leagueListJson.content.noticeList);
				}
				// finishLoading(0) after a response with status 1 and finishLoading(1) otherwise.
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// With currentPage at 0 this empties the list and shows the tip; on later pages
				// the loaded rows stay.
				setData(null);
			}
			break;
		case REQUEST_LEALIST_STATUS:
			Logger.logDebug(TAG, "----------------code=" + requestCode
					+ ";resStatus=" + status);
			if (status == 1) {
				LeagueListDetailStatusJson statusJson = gson.fromJson(resultJson,
						LeagueListDetailStatusJson.class);
				// A status of 1 opens the detail screen for the room stored in selectedLeague by
				// onItemClick; any other status only shows a toast.
				if (statusJson.content.status == 1) {

					startAtv(LeagueListDetailActivity.class, "roomId",
							selectedLeague.roomId);
				} else {
					showToast(R.string.league_tip_msg2);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				setData(null);
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.league_list_main);
		initViews();
		// The first page is requested as soon as the views are bound.
		getLeaListData();
		leaAdapter = new LeagueListAdapter(this);
		// The activity is its own item listener, so taps arrive at onItemClick below.
		leagueListView.setOnItemClickListener(this);
		leagueListView.setAdapter(leaAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Logger.logDebug(TAG, "-----onItemClick-position=" + position);
		if (position >= 0) {
			// The position indexes mList directly, the same list the adapter displays.
			selectedLeague = mList.get(position);
			if (selectedLeague != null) {
				getLeaListDetailDataStatus(selectedLeague.roomId);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		return false;
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshView) {
		// Sends a request only if more pages remain and the network is up. Otherwise it ends the
		// pull; a network failure shows finishLoading(1).
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestLeagueList();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {
				// When every page is loaded, load-more is switched off so the layout stops
				// offering it.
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
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshView) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Resetting to 0 makes setData replace the list rather than append to it.
			currentPage = 0;
			requestLeagueList();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// While nothing is loaded and no request is pending, mHandler gets MSG_GET_DATE_FIRST after
		// 500 ms.
		if (!requesting && (mList == null || mList.size() <= 0)) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}

	@Override
	public void onRightViewClickListener(View v) {
		// The right title view, set up with the search icon, opens the search screen.
		startAtv(SearchCinyLeaugeActivity.class);
	}
}
