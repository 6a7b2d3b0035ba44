/*
 * Shows the symptoms the user follows as a paged list inside a PullToRefreshLayout. onCreate sets
 * up the views and sends the first request before attaching SymptomAdapter. onCallback feeds
 * successful replies to setData, which keeps sympotomList and currentPage in step with totalPages.
 * A failed reply reuses setData for the empty-state view, then restores currentPage and
 * canLoadMore. Refresh, load-more and onResume's delayed first load share requestList and the
 * requesting flag.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.search.SymptomDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionSymptomListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的症状列表
 * **/
public class SymptomActivity extends AttentionBaseActivity implements PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = "SymptomActivity";
	
	//MSG
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	
	//Request id
	private static final int REQUEST_ATTENTIONSYMPTOM = 5020;
	
	TextView emptyView;
	AttentionSymptomListJson response;
	MyAttention.Symptom selectedSymptom;
	
	ListView listView;
	private SymptomAdapter symptomAdapter;
	PullToRefreshLayout refreshLayout;
	
	/**
	 * Count of merged pages, starting at 0; requestList asks for currentPage+1.
	 */
	int currentPage = 0;
	int pageSize =20;
	int pageOffset = 0;

	int totalPages;
	private ArrayList<MyAttention.Symptom> sympotomList;

	final Handler mHandler = new SymptomHandler(this);
	
	/**
	 * onCallback passes null to redraw the view without new rows.
	 */
	private void setData(ArrayList<MyAttention.Symptom> symptoms) {
		Logger.logDebug(TAG, "---setData---mCurrentPage="+currentPage+";mTotalPage="+totalPages);
		// A batch at page 0 replaces the list, so refreshed data never mixes with old rows. Later
		// batches append when they are not null.
		if (currentPage == 0) {
			this.sympotomList = symptoms;
		} else {
			if (this.sympotomList == null) {
				this.sympotomList = new ArrayList<MyAttention.Symptom>();
			}
			if (symptoms != null) {
				this.sympotomList.addAll(symptoms);
			}
		}
		symptomAdapter.symptoms = sympotomList;
		// Example with totalPages 1: the first reply finds 0 >= 0, disables load-more and moves
		// currentPage to 1, so onLoadMore will not request again. With totalPages 4, the replies
		// at 0, 1 and 2 each advance the page by one and keep load-more on.
		if (currentPage >= totalPages-1) {
			refreshLayout.canLoadMore = false;
			if (currentPage == totalPages-1) {
				currentPage++;
			}
		} else {
			currentPage++;
			refreshLayout.canLoadMore = true;
		}
		updateView();
	}
	
	private void updateView() {
		// The adapter is notified in both branches, so the rows match the list.
		if (sympotomList != null && sympotomList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.attenttion_empty_symptom);
		}
		symptomAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.common_symptoms);
		listView = (ListView)findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyView = (TextView) findViewById(R.id.share_tip);
	}
	
	final void requestList() {
		List<RequestParameter> notResfreshParames = new ArrayList<RequestParameter>();
		notResfreshParames.add(new RequestParameter("page", currentPage+1+""));
		// rows is fixed at 20 in the request.
		notResfreshParames.add(new RequestParameter("rows", "20"));
		// onResume checks this flag; onCallback clears it when this request id replies.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowSymptomListUrl, notResfreshParames, false, REQUEST_ATTENTIONSYMPTOM, true, true);
	}

	@Override
	public void initData() {
		requestList();
		symptomAdapter = new SymptomAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(symptomAdapter);
	}

	@Override
	public void onCallback(String resultJson, int code, int resStatus) {
		super.onCallback(resultJson, code, resStatus);
		switch (code) {
		case REQUEST_ATTENTIONSYMPTOM:
			Logger.logDebug(TAG, "--code="+code+";resStatus="+resStatus);
			requesting = false;
			if (resStatus == 1) {
				response = gson.fromJson(resultJson, AttentionSymptomListJson.class);
				// A failed check skips setData, leaving the list and currentPage as they were.
				if (response != null && response.header != null && response.header.status == 1 && response.content != null) {
					totalPages = response.content.totalPage;
					setData(response.content.symptomList);
				}
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// setData may raise currentPage, so the value is saved first. Example: totalPages
				// 3 and currentPage 1. setData(null) appends nothing and moves the page to 2, the
				// restore puts back 1, and canLoadMore becomes true, so load-more asks for server
				// page 2 again.
				int failedPage = currentPage;
				// At currentPage 0 this clears the list and shows the empty text.
				setData(null);
				// The failed page stays the next one to request.
				currentPage = failedPage;
				refreshLayout.canLoadMore = currentPage < totalPages;
			}
			break;
		case 5021: // 取消关注
			if (baseJson != null && baseJson.header != null
					&& baseJson.header.status == 1) {
				showToast("取消关注成功!");
				// selectedSymptom was set by the last click or long press.
				symptomAdapter.removeSymptom(selectedSymptom);
				dismissPopupWindows();
				updateView();
			}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.specialist_attention_list_activity);
		init_();
		
	}

	private void init_() {
		initViews2();
		initData();
	}

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int arg2, long arg3) {
		Logger.logDebug(TAG, "-----onItemClick-arg2="+arg2);
		// Only non-negative positions open SymptomDetailActivity with the symptom id.
		if(arg2 >=0 ){
		selectedSymptom = sympotomList.get(arg2);
		if (selectedSymptom != null) {
		startAtv(SymptomDetailActivity.class, "id", selectedSymptom.symptomId);
		}
		}
	}
	

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		selectedSymptom = sympotomList.get(position);
		if (selectedSymptom == null) {
			showToast("非法点击");
			// A null entry leaves the long press unconsumed.
			return false;
		} else {
		// selectedSymptom stays set for the 5021 reply handled in onCallback.
		popWindow(view, symptomAdapter , 5, selectedSymptom.symptomId);
		}
		return true;
	}


	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// New pages are requested only when pages remain and the network is up.
		if (currentPage < totalPages
				&& DeviceUtil.isNetworkAvailable(this)) {
			requestList();
		} else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		} else {
			// The network is up here, so all pages are loaded and load-more ends.
			if (currentPage >= totalPages) {
				refreshLayout.canLoadMore = false;
			} else {
				refreshLayout.canLoadMore = true;
			}
			refreshLayout.finishLoading(0);
		}
	}
	
	@Override
	protected void onPause() {
		// Ends any open loading state before the pause.
		refreshLayout.finishLoading(0);
		super.onPause();
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Page 0 makes setData replace the list with the reply.
			currentPage = 0;
			requestList();
		}else{
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// sympotomList is null until the first response; while initData's request is pending no
		// second first-load message is queued.
		if (!requesting && (sympotomList == null || sympotomList.size() <= 0)) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}
}
