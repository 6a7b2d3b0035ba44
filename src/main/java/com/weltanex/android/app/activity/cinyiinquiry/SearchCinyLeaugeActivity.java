/*
 * Searches by keyword with paged POST requests and shows the results in a pull-to-refresh list;
 * tapping a row opens LeagueListDetailActivity. initViews wires the views and passes this activity
 * to the text-watcher and editor-action listener classes. searchData clears the rows, resets page
 * and calls getListData. onCallback parses LeagueSreachJson, stores totalPage and passes the rows
 * to setData, which replaces or appends them and moves page on. onLoadMore and onRefresh reuse the
 * same page and totalPage fields to fetch further pages or start again.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.attention.AttentionBaseActivity;
import com.weltanex.android.app.adapter.LeagueSearchAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.LeagueSreachModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.LeagueSreachJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索聚医会
 * 
 */
public class SearchCinyLeaugeActivity extends AttentionBaseActivity implements
		PullToRefreshLayout.OnRefreshListener {
	/*-------------------------------数据加载---------------------start */
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;

	private static final String TAG = "SearchCinyLeaugeActivity";

	PullToRefreshLayout refreshLayout;
	ListView listView;
	TextView emptyTip;

	private ArrayList<LeagueSreachModel> mList;
	private LeagueSearchAdapter mAdapter;
	EditText mContent;
	TextView mRight;
	/**
	 * Number of pages already loaded, zero before any reply; getListData sends page + 1, so the
	 * server sees 1-based page numbers.
	 */
	int page = 0;
	/**
	 * Taken from each successful reply in onCallback; setData and onLoadMore compare page with it.
	 */
	int totalPage;
	private final static String ROWS_SIZE = "20";
	
	/**
	 * Handler built around this activity.
	 */
	final Handler mHandler = new SearchCinyLeaugeHandler(this);
	
	final void getListData() {
		List<RequestParameter> postParameters = new ArrayList<RequestParameter>();
		postParameters.add(new RequestParameter("keyword",mContent.getText().toString().trim()));
		// Example: after the first page has been merged, page is 1, so this asks for page 2.
		postParameters.add(new RequestParameter("page", (page + 1) + ""));
		postParameters.add(new RequestParameter("rows", ROWS_SIZE));

		// REQUEST_SREACH comes back as the code in onCallback and selects the search branch there.
		startHttpRequst("POST", AppConfig.searchCinyiRoomNoticeUrl,
				postParameters, true, REQUEST_SREACH, true, true);
	}
	
	private void initViews() {
		mContent = (EditText) findViewById(R.id.search_search);
		mRight = (TextView) findViewById(R.id.search_cancel);
		mRight.setOnClickListener(this);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.hallListview);
		emptyTip = (TextView) findViewById(R.id.share_tip);
		
		mList = new ArrayList<LeagueSreachModel>();
		mAdapter = new LeagueSearchAdapter(this, mList);
		listView.setOnItemClickListener(this);
		listView.setAdapter(mAdapter);
		mContent.addTextChangedListener(new SearchCinyLeaugeTextWatcher(this));
		mContent.setOnEditorActionListener(new SearchCinyLeaugeEditorActionListener(this));
	}
	
	final void searchData() {
		// A blank keyword only shows the hint toast; no request is sent and the list is left as it
		// is.
		if (StringUtil.isBlank(mContent.getText().toString().trim())) {
			showToast(R.string.cinyiinquiry_list_search_hint, 0);
		} else {
			// After this the button reads cancel, so the next tap in onClick closes the screen
			// instead of searching again.
			mRight.setText(R.string.cancel);
			// This new list is given to the adapter at once, so old rows are no longer shown.
			mList = new ArrayList<LeagueSreachModel>();
			mAdapter.leagues = mList;
			mAdapter.notifyDataSetChanged();
			// Resetting to 0 makes setData replace the list with the first reply rather than
			// append to it.
			page = 0;
			getListData();
		}
	}
	
	private void setData(ArrayList<LeagueSreachModel> list) {
		Logger.logDebug(TAG, "---setData---mCurrentPage=" + page
				+ ";mTotalPage=" + totalPage);

		// Page 0 takes the reply list as is, even null. Later pages append to the existing list,
		// creating it first if it is null.
		if (page == 0) {
			mList = list;
		} else {
			if (mList == null) {
				mList = new ArrayList<LeagueSreachModel>();
			}

			if (list != null) {
				mList.addAll(list);
			}
		}
		mAdapter.leagues = mList;
		
		// Example with totalPage 3: replies at page 0 and 1 move page to 1 and 2 and keep
		// load-more on. At page 2 load-more turns off and page becomes 3. With totalPage 0, page
		// stays 0 and load-more turns off.
		if (page >= (totalPage - 1)) {
			refreshLayout.canLoadMore = false;
			if (page == totalPage - 1) {
				page++;
			}
		} else {
			page++;
			refreshLayout.canLoadMore = true;
		}

		// 显示列表项或者空态
		if (mList != null && mList.size() > 0) {
			emptyTip.setVisibility(View.GONE);
		} else {
			emptyTip.setVisibility(View.VISIBLE);
			emptyTip.setText(R.string.specialist_search_empty);
		}

		mAdapter.notifyDataSetChanged();
	}
	
	/*-------------------------------数据加载---------------------end */
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.search_cancel: {
			// The action follows the button's current label. Cancel hides the keyboard and closes
			// the screen, the search label runs searchData, and any other text does nothing.
			if (getString(R.string.cancel).equals(mRight.getText().toString())) {
				DeviceUtil.hideKeyboard(this);
				finish();
			} else if (getString(R.string.cinyiinquiry_list_search).equals(
					mRight.getText().toString())) {// 如果是搜索操作，而不是取消操作
				searchData();
			}
			
		}
			break;

		default:
			break;
		}
	}
	
	/*--------------------------------回调处理-----------------------start */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.search_leauge);
		initViews();
	}
	/**
	 * Request code for the search call; getListData sends it and onCallback matches it.
	 */
	private static final int REQUEST_SREACH = 100011;
	LeagueSreachJson searchResult;
	
	@Override
	public void onCallback(String res, int code, int statusCode) {
		super.onCallback(res, code, statusCode);
		
		switch (code) {
		case REQUEST_SREACH: {
			Logger.logDebug(TAG, "----------------code=" + code + ";resStatus="
					+ statusCode);

			if (statusCode == 1) {
				searchResult = gson.fromJson(res, LeagueSreachJson.class);
				// If the parse or any header check fails, the rows stay unchanged, but loading
				// still ends with result 0 below.
				if (searchResult != null && searchResult.header != null
						&& searchResult.header.status == 1
						&& searchResult.content != null) {
					totalPage = searchResult.content.totalPage;
					setData(searchResult.content.noticeList);
				}

				refreshLayout.finishLoading(0);
			} else {
				// On transport failure, loading ends with result 1. If no page had been loaded
				// yet, setData(null) shows the empty tip.
				refreshLayout.finishLoading(1);

				showToast(NetErrorMessages.getErrorMessage());

				if (page == 0) {
					setData(null);
				}
			}
		}
			break;
		default:
			break;
		}
	}
	/*--------------------------------回调处理-----------------------end */
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LeagueSreachModel positionModel = mList.get(position);
		//点击事件
		if (null == positionModel) {
			Logger.logAlways(TAG, "数据为null");
		} else {
			// Opens the detail screen, passing the tapped row's room id and room name as extras.
			startAtv(LeagueListDetailActivity.class, "roomId", positionModel.roomId, "roomName", positionModel.roomName);
		}
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		return false;
	}

	@Override
	protected void onPause() {
		// Ends any pull or load animation before the activity pauses.
		refreshLayout.finishLoading(0);

		super.onPause();
	}

	/*--------------------------------下拉列表刷新接口-----------------------start */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Fetches only when pages remain and the network is up. Without network it shows a toast
		// and ends with result 1; otherwise it resets canLoadMore from page and totalPage and ends
		// with result 0.
		if (page < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			getListData();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {
				if (page >= totalPage) {
					refreshLayout.canLoadMore = false;
				} else {
					refreshLayout.canLoadMore = true;
				}
				refreshLayout.finishLoading(0);
			}
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Resetting page makes the reply replace the list. finishLoading(0) runs right after
			// sending, before the reply arrives.
			page = 0;
			getListData();
			refreshLayout.finishLoading(0);
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}
	
	/*--------------------------------下拉列表刷新接口-----------------------end */
}
