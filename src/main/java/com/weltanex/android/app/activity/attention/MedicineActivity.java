/*
 * Shows the doctors the user follows as a paged list under a PullToRefreshLayout. onCreate sets up
 * the views, sends the first page request and attaches MedicineAdapter. onCallback passes each
 * good reply to setData, which replaces or extends medicineList and moves currentPage toward
 * totalPages. Pull refresh restarts at page 0, and load-more fetches the next page. onResume
 * queues a delayed first-load message on mHandler only while no request is pending and the list is
 * empty.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.searchmedical.MedicalDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionMedicalListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的专家医生列表
 * **/
public class MedicineActivity extends AttentionBaseActivity implements PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = "MedicineActivity";
	
	//MSG
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	
	//Request id
	private static final int REQUEST_ATTENTIONMEDICAL = 5017;
	
	TextView emptyView;
	AttentionMedicalListJson response;
	MyAttention.Medicine selectedMedicine;
	
	ListView listView;
	private MedicineAdapter medicineAdapter;
	PullToRefreshLayout refreshLayout;
	
	/**
	 * Number of pages already merged, counted from 0; the next request asks for page
	 * currentPage+1.
	 */
	int currentPage = 0;
	int pageSize =20;
	int pageOffset = 0;

	int totalPages;
	private ArrayList<MyAttention.Medicine> medicineList;

	final Handler mHandler = new MedicineHandler(this);
	
	private void setData(ArrayList<MyAttention.Medicine> medicines) {
		Logger.logDebug(TAG, "---setData---mCurrentPage="+currentPage+";mTotalPage="+totalPages);
		// Page 0 replaces the list, so a pull refresh drops the older rows. Later pages append,
		// and a null batch adds nothing.
		if (currentPage == 0) {
			this.medicineList = medicines;
		} else {
			if (this.medicineList == null) {
				this.medicineList = new ArrayList<MyAttention.Medicine>();
			}
			if (medicines != null) {
				this.medicineList.addAll(medicines);
			}
		}
		// The adapter holds the same list object that the click handlers index into.
		medicineAdapter.medicines = medicineList;
		// Example with totalPages 3: replies at currentPage 0 and 1 advance it to 1 and 2. The
		// reply at 2 sets canLoadMore false and moves it to 3, so onLoadMore stops requesting.
		// With totalPages 0, load-more is switched off and the page stays 0.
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
		if (medicineList != null && medicineList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.attenttion_empty_medicine);
		}
		medicineAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.medical_staff);
		listView = (ListView)findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyView = (TextView) findViewById(R.id.share_tip);
	}
	
	final void requestList() {
		List<RequestParameter> notResfreshParames = new ArrayList<RequestParameter>();
		// The server page is 1-based, while currentPage counts from 0.
		notResfreshParames.add(new RequestParameter("page", currentPage+1+""));
		// Cleared in onCallback. onResume reads it so that no first load is queued while this
		// request is pending.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowDoctorListUrl, notResfreshParames, false, REQUEST_ATTENTIONMEDICAL, true, true);
	}

	@Override
	public void initData() {
		requestList();
		medicineAdapter = new MedicineAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(medicineAdapter);
	}

	@Override
	public void onCallback(String resultJson, int code, int resStatus) {
		// The parent handles the reply first; case 5021 below reads the parent's baseJson
		// afterwards.
		super.onCallback(resultJson, code, resStatus);
		switch (code) {
		case REQUEST_ATTENTIONMEDICAL:
			Logger.logDebug(TAG, "--code="+code+";resStatus="+resStatus);
			requesting = false;
			if (resStatus == 1) {
				response = gson.fromJson(resultJson, AttentionMedicalListJson.class);
				// A reply whose header status is not 1, or that lacks content, leaves the list and
				// page unchanged but still ends loading with state 0.
				if (response != null && response.header != null && response.header.status == 1 && response.content != null) {
					totalPages = response.content.totalPage;
					setData(response.content.doctorList);
				}
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// A failed first page clears the list and shows the empty text. A failed later
				// page keeps the rows and currentPage, so load-more can ask for the same page
				// again.
				if (currentPage == 0) {
					setData(null);
				} else {
					updateView();
				}
			}
			break;
		case 5021: // 取消关注
			if (baseJson != null && baseJson.header != null
					&& baseJson.header.status == 1) {
				showToast("取消关注成功!");
				// selectedMedicine is the item last picked by a click or a long press.
				medicineAdapter.removeMedicine(selectedMedicine);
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
		// Negative positions are ignored; others index medicineList directly.
		if (arg2 >=0) {
			selectedMedicine = medicineList.get(arg2);
			if (selectedMedicine != null) {
				startAtv(MedicalDetailActivity.class, "staffId", selectedMedicine.doctorUid);
			}
		}
	}
	

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		Logger.logDebug(TAG, "-----onItemClick-longlong ="+position);
		selectedMedicine = medicineList.get(position);
		if (selectedMedicine == null) {
			showToast("非法点击");
		} else {
		// selectedMedicine stays set for the 5021 reply handled in onCallback.
		popWindow(view, medicineAdapter, 3, selectedMedicine.doctorUid);
		}
		// Returning true consumes the long press, as the other attention lists do.
		return true;
	}


	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Requests only while pages remain and the network is up.
		if (currentPage < totalPages
				&& DeviceUtil.isNetworkAvailable(this)) {
			requestList();
		} else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		} else {
			// With the network up, this branch means every page is loaded, so load-more is
			// switched off and the gesture ends with state 0.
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
		// Ends any pending loading state before the activity pauses.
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
		// The list is still null on the first resume after onCreate, but initData's request is
		// still pending then, so no second first-load message is queued.
		if (!requesting && (medicineList == null || medicineList.size() <= 0)) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}
}
