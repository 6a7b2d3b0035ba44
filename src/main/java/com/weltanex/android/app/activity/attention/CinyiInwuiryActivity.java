/*
 * Shows the user's followed rooms (MyAttention.CinyiRoom) as a paged list with pull-to-refresh and
 * load-more. onCreate binds the views, sends the POST for page 1 and attaches the adapter. Each
 * response reaches onCallback under REQUEST_CINYI_INWUIRY_ROOM, where setData replaces or appends
 * rows, moves currentPage forward and sets refreshLayout.canLoadMore. The request, callback,
 * refresh and resume paths all share currentPage, totalPage and the inherited requesting flag. A
 * long press records selectedRoom and opens the base popup, and a later 5021 callback removes that
 * room from the adapter; a tap opens CinyiInquiryMainActivity with the room's id and name.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.cinyiinquiry.CinyiInquiryMainActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionCinyiInwuiryRoomJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CinyiInwuiryActivity extends AttentionBaseActivity
		implements
			PullToRefreshLayout.OnRefreshListener {
	private final String TAG = "CinyiInwuiryActivity";
	/**
	 *  ListView进行上拉刷新下拉加载更多交互
	 */
	ListView listView;
	PullToRefreshLayout refreshLayout;
	TextView emptyTipView;
    private CinyiRoomAdapter cinyiAdapter;
	/**
	 * setData hands this same reference to the adapter, so the rows shown are this list; it stays
	 * null until the first successful response.
	 */
	private ArrayList<MyAttention.CinyiRoom> cinyiRooms;
	private static final int REQUEST_CINYI_INWUIRY_ROOM = 5022;
	/**
	 * Counts pages already loaded, starting at 0; requestRooms asks the server for currentPage+1,
	 * so 0 means nothing is loaded yet.
	 */
	int currentPage = 0;
	/**
	 * Page count from the last successful response; it stays 0 until one arrives.
	 */
	int totalPage;
	int pageSize = 20;
	int status = 0;
	String keyword = "";
	AttentionCinyiInwuiryRoomJson roomJson;
	MyAttention.CinyiRoom selectedRoom;

	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	final Handler mHandler = new CinyiInquiryHandler(this);

	/**
	 * Views must be bound before initData, which puts listeners and the adapter on listView.
	 */
	private void init_() {
		initViews2();
		initData();
	}

	private void setData(ArrayList<MyAttention.CinyiRoom> cinyiRooms) {
		Logger.logDebug(TAG, "---setData---mCurrentPage=" + currentPage + ";mTotalPage=" + totalPage);
		// Page 0 (first load or refresh) replaces the whole list, even with null; later pages are
		// appended to what is shown.
		if (currentPage == 0) {
			this.cinyiRooms = cinyiRooms;
		} else {
			if (this.cinyiRooms == null) {
				this.cinyiRooms = new ArrayList<MyAttention.CinyiRoom>();
			}
			if (cinyiRooms != null) {
				this.cinyiRooms.addAll(cinyiRooms);
			}
		}
		cinyiAdapter.rooms = this.cinyiRooms;
		// Worked example with totalPage 3: the three loads leave currentPage at 1, 2 and then 3,
		// and canLoadMore turns false on the third. With totalPage 0 this branch runs, canLoadMore
		// is false and currentPage stays 0.
		if (currentPage >= totalPage - 1) {
			refreshLayout.canLoadMore = false;
			// Stepping past the last page makes onLoadMore's currentPage < totalPage check refuse
			// further requests.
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
		if (cinyiRooms != null && cinyiRooms.size() > 0) {
			emptyTipView.setVisibility(View.GONE);
		} else {
			emptyTipView.setVisibility(View.VISIBLE);
            emptyTipView.setText(R.string.attenttion_empty_cinyiroom);
		}
		cinyiAdapter.notifyDataSetChanged();
	}

	@Override
	protected final void initViews2() {
		loadTitileView();
		setHeaderTitle(R.string.cinyi_inquiry_room);
		listView = (ListView) findViewById(R.id.hallListview);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		emptyTipView = (TextView) findViewById(R.id.share_tip);
	}

	final void requestRooms() {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Server pages start at 1, so currentPage 0 asks for page 1.
		params.add(new RequestParameter("page", "" + (currentPage+1)));
		params.add(new RequestParameter("rows", "" + pageSize));
		// Cleared in onCallback; onResume reads it so that it does not queue a first load while
		// this request is pending.
		requesting = true;
		startHttpRequst("POST", AppConfig.getMyFollowCinyiRoomListUrl, params, false, REQUEST_CINYI_INWUIRY_ROOM, true, true);
	}

	@Override
	public void initData() {
		requestRooms();
        // setData in the callback writes cinyiAdapter.rooms, so the adapter has to exist before
        // the response is handled.
        cinyiAdapter = new CinyiRoomAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
        listView.setAdapter(cinyiAdapter);
	}

	@Override
	public void onCallback(String jsonStr, int code, int resStatus) {
		super.onCallback(jsonStr, code, resStatus);
		switch (code) {
			case REQUEST_CINYI_INWUIRY_ROOM :
				Logger.logDebug(TAG, "--code=" + code+ ";resStatus="+resStatus);
				requesting = false;
				// resStatus 1 is success at the network level; the body's header.status must also
				// be 1 before any rows are used.
				if (resStatus == 1) {
					roomJson = gson.fromJson(jsonStr, AttentionCinyiInwuiryRoomJson.class);
					// A body that parses but fails these checks changes nothing, yet the spinner
					// below is still ended as successful.
					if (roomJson != null && roomJson.header != null && roomJson.header.status == 1 && roomJson.content != null) {
						totalPage = roomJson.content.totalPage;
                        setData(roomJson.content.cinyiRoomList);
					}
					// 0: finished successfully, 1: failed
					refreshLayout.finishLoading(0);
				} else {
					// On failure, only a first-page load goes through setData(null) and shows the
					// empty hint; rows loaded earlier stay on screen.
					refreshLayout.finishLoading(1);
					showToast(NetErrorMessages.getErrorMessage());
					if (currentPage == 0) {
                        setData(null);
					}
				}
				break;
			case 5021 : {
				// result of cancelling the attention chosen in the popup
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					showToast("取消关注成功!");
                    // selectedRoom is the row last long-pressed; updateView then redraws the rows
                    // and the empty hint.
                    cinyiAdapter.removeRoom(selectedRoom);
					dismissPopupWindows();
					updateView();
				}
				break;
			}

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
            // The position indexes cinyiRooms directly, because the adapter shows this same list.
            MyAttention.CinyiRoom cinyiRoom = cinyiRooms.get(arg2);
            if (cinyiRoom != null) {
				startAtv(CinyiInquiryMainActivity.class, "roomId", cinyiRoom.roomId,
                        "roomName", cinyiRoom.roomName);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Kept so that the 5021 callback knows which room to drop once the popup's cancel
        // succeeds.
        selectedRoom = cinyiRooms.get(position);
		if (selectedRoom == null) {
			showToast("非法点击");
			return false;
		}
        popWindow(view, cinyiAdapter, 7, selectedRoom.roomId);
		Logger.logAlways(TAG, ">>>>>>>>>>>>>>>position:" + position + "id:" + id);
		// Returning true consumes the long press, so onItemClick does not also fire.
		return true;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		if (DeviceUtil.isNetworkAvailable(this)) {
			// Going back to 0 makes the next setData replace the list instead of appending to it.
			currentPage = 0;
			requestRooms();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}

	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestRooms();
		} else {
			if (!DeviceUtil.isNetworkAvailable(this)) {
				showToast(R.string.network_error);
				refreshLayout.finishLoading(1);
			} else {

				// Nothing is left to fetch, so canLoadMore is recomputed and the spinner ends as
				// successful.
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
		// Stops any refresh or load-more animation before the screen leaves the foreground.
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is shown yet and no request is pending, so a first-load message is posted after 500 ms.
		if (!requesting && (cinyiRooms == null || cinyiRooms.size() <= 0))
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
	}

}
