/*
 * Shows the specialist consulting rooms the user follows as a paged, pull-to-refresh list.
 * onCreate finds the views, sends the page-1 request and attaches SpecialistAdapter. Each reply
 * with status 1 goes through setData, which merges the rooms into speciRoomsList and moves
 * currentPage toward totalPages. Refresh and load-more both call requestList, and the requesting
 * flag guards onResume's delayed first load. A click opens a room's detail by roomId, and a long
 * press opens a popup for the selected room.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.specialistinquiry.SpecialistDetailActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionSpeciRoomJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注的专家诊室列表
 * **/
public class SpecialistActivity extends AttentionBaseActivity implements PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = "SpecialistActivity";
	
	//MSG
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	
	//Request id
	private static final int REQUEST_SPECI_CONSULTING_ROOM = 5023;
	
	TextView emptyView;
	AttentionSpeciRoomJson response;
	MyAttention.SpeciRoom selectedSpeciRoom;
	
	ListView listView;
	private SpecialistAdapter specialistAdapter;
	PullToRefreshLayout refreshLayout;
	
	/**
	 * Pages merged so far, counted from 0; onRefresh sets it back to 0.
	 */
	int currentPage = 0;
	int pageSize =20;
	int pageOffset = 0;

	int totalPages;
	private ArrayList<MyAttention.SpeciRoom> speciRoomsList;

	final Handler mHandler = new SpecialistHandler(this);
	
	private void setData(ArrayList<MyAttention.SpeciRoom> speciRooms) {
		Logger.logDebug(TAG, "---setData---mCurrentPage="+currentPage+";mTotalPage="+totalPages);
		// currentPage 0 means a fresh list, so the batch replaces speciRoomsList even when it is
		// null. Any other page appends a non-null batch.
		if (currentPage == 0) {
			this.speciRoomsList = speciRooms;
		} else {
			if (this.speciRoomsList == null) {
				this.speciRoomsList = new ArrayList<MyAttention.SpeciRoom>();
			}
			if (speciRooms != null) {
				this.speciRoomsList.addAll(speciRooms);
			}
		}
		// The adapter shares this list object, so click positions and rows refer to the same
		// entries.
		specialistAdapter.rooms = speciRoomsList;
		// Example with totalPages 2: the first reply moves currentPage from 0 to 1 and leaves
		// load-more on. The second sees 1 >= 1, turns load-more off and moves to 2. A reply with
		// totalPages 0 turns load-more off and keeps the page at 0.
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
		if (speciRoomsList != null && speciRoomsList.size() > 0) {
			emptyView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
			emptyView.setText(R.string.attenttion_empty_speciaroom);
		}
		specialistAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.specialist_consulting_room);
		listView = (ListView)findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyView = (TextView) findViewById(R.id.share_tip);
	}
	
	final void requestList() {
		List<RequestParameter> notResfreshParames = new ArrayList<RequestParameter>();
		// currentPage+1 turns the 0-based count into the server's 1-based page number. rows is
		// sent as 20.
		notResfreshParames.add(new RequestParameter("page", currentPage+1+""));
		notResfreshParames.add(new RequestParameter("rows", "20"));
		// Set before sending; onCallback clears it when this request id replies.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowSpecialtyRoomListUrl, notResfreshParames, false, REQUEST_SPECI_CONSULTING_ROOM, true, true);
	}

	@Override
	public void initData() {
		requestList();
		specialistAdapter = new SpecialistAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setAdapter(specialistAdapter);
	}

	@Override
	public void onCallback(String resultJson, int code, int resStatus) {
		// The parent handles the response first. Case 5021 then reads its baseJson (null on failure).
		super.onCallback(resultJson, code, resStatus);
		Logger.logAlways(TAG, "resultJson"+resultJson+"code"+code+";resStatus="+resStatus);
		switch (code) {
		case REQUEST_SPECI_CONSULTING_ROOM:
			Logger.logDebug(TAG, "--code="+code+";resStatus="+resStatus);
			requesting = false;

			if (resStatus == 1) {
				response = gson.fromJson(resultJson, AttentionSpeciRoomJson.class);
				// A reply that fails these checks changes neither the list nor totalPages, yet the
				// layout still finishes with state 0.
				if (response != null && response.header != null && response.header.status == 1 && response.content != null) {
					totalPages = response.content.totalPage;
					setData(response.content.specialtyRoomList);
				}
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// Only a failed first page clears the list. A failed later page leaves the rows
				// and currentPage as they were, so the next load-more asks for the same page.
				if (currentPage == 0) {
					setData(null);
				}
			}
			break;
		case 5021: // 取消关注
			if (baseJson != null && baseJson.header != null
					&& baseJson.header.status == 1) {
				showToast("取消关注成功!");
				specialistAdapter.removeRoom(selectedSpeciRoom);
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
		// Negative positions do nothing; others index speciRoomsList in the order the adapter
		// shows it.
		if(arg2 >=0 ){
		selectedSpeciRoom = speciRoomsList.get(arg2);
		if (selectedSpeciRoom != null) {
		startAtv(SpecialistDetailActivity.class, "roomId", selectedSpeciRoom.roomId);
		}
		}
	}
	

	/* (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick(android.widget.AdapterView, android.view.View, int, long)
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long arg3) {
		selectedSpeciRoom = speciRoomsList.get(position);
		if (selectedSpeciRoom == null) {
			showToast("非法点击");
			// Returning false leaves the long press unconsumed when the entry is null.
			return false;
		} else {
		// The room id goes to the parent's popup; selectedSpeciRoom stays set for the 5021 reply.
		popWindow(view, specialistAdapter, 6, selectedSpeciRoom.roomId);
		}
		return true;
	}


	
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Both checks must pass before the next page is requested.
		if (currentPage < totalPages
				&& DeviceUtil.isNetworkAvailable(this)) {
			requestList();
		} else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		} else {
			// This is reached with the network up, so all pages are loaded and load-more is
			// disabled.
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
		// Closes any open loading state so it does not carry across the pause.
		refreshLayout.finishLoading(0);
		super.onPause();
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Restarting at 0 makes the reply replace the list.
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
		// The list is null until a response arrives; while initData's request is pending no
		// second first-load message is queued.
		if (!requesting && (speciRoomsList == null || speciRoomsList.size() <= 0)) {
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
		}
	}
}
