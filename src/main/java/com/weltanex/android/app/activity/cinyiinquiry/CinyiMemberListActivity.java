/*
 * Shows a room's member list, fetched page by page from the server, with pull-to-refresh and
 * load-more. When the list is empty, onResume posts MSG_GET_DATE_FIRST to mHandler after 500 ms. A
 * refresh resets currentPage to 0 and calls requestMemberList, which asks for page currentPage + 1
 * as request code 1. onCallback takes totalPage from the reply and passes the items to setData,
 * which replaces or appends them and advances currentPage. The isManager and isDoctor extras pick
 * the title, the search header and badge display. A successful request code 2 reply dismisses
 * removeDialog and reloads the list from the first page.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryaddFriendActivity;
import com.weltanex.android.app.adapter.MedicalAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.CinyiMemberListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CinyiMemberListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {

	private static final long serialVersionUID = 1L;

	/**
	 * What-codes for mHandler; onResume sends MSG_GET_DATE_FIRST.
	 */
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;

	/**
	 * Page count from the last successful reply; it stays 0 until one arrives, so load-more has
	 * nothing to fetch before then.
	 */
	int totalPage;

	ArrayList<InquiryManageMedical> memberList;

	PullToRefreshLayout refreshLayout;
	ListView listView;
	TextView shareTipView;
	View searchHeadView, searchButton;

	MedicalAdapter adapter;

	int roomId;
	boolean isManager, isDoctor;

	CinyiMemberListJson memberListJson;
	Dialog removeDialog;

	int currentPage = 0; // 加载数据时 当前页码
	int pageSize = 20;// 加载数据时 每页显示的数量
	int extraCount = 0;
	int lastCount = 0;

	/**
	 * The handler is built with this activity, so queued messages act on it.
	 */
	final Handler mHandler = new MemberListHandler(this);

	/**
	 * Replaces the list on page 0 and appends on later pages, then advances currentPage. With
	 * totalPage 3: from 0 it goes to 1 and load-more stays on; from 2, which equals totalPage - 1,
	 * it goes to 3 and load-more turns off. With totalPage 0 and currentPage 0, 0 >= -1 turns
	 * load-more off and the page stays 0.
	 */
	private void setData(ArrayList<InquiryManageMedical> memberList) {
		Logger.logDebug("InquiryHallActivity", "---setData---mCurrentPage=" + currentPage
				+ ";mTotalPage=" + totalPage);
		if (currentPage == 0) {
			// On page 0 the server's list object becomes the field itself, null included, so an
			// empty or missing reply clears the list.
			this.memberList = memberList;
		} else {
			if (this.memberList == null)
				this.memberList = new ArrayList<InquiryManageMedical>();
			if (memberList != null) {
				this.memberList.addAll(memberList);
			}
		}
		// The adapter is given the same list object, so later appends show after
		// notifyDataSetChanged.
		adapter.medicals = this.memberList;
		if (currentPage >= totalPage - 1) {
			this.refreshLayout.canLoadMore = false;
			if (currentPage == totalPage - 1)
				currentPage++;
		} else {
			currentPage++;
			this.refreshLayout.canLoadMore = true;
		}

		// The tip is shown whenever the list is null or has no items.
		if (this.memberList != null && this.memberList.size() > 0) {
			shareTipView.setVisibility(View.GONE);
		} else {
			shareTipView.setVisibility(View.VISIBLE);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Server pages start at 1, so currentPage 0 asks for page 1. type is 1 for doctors and 0
	 * otherwise. areaNo comes from stored preferences, with a fixed default when that value is
	 * blank. Request code 1 routes the reply to onCallback case 1.
	 */
	final void requestMemberList() {
		List<RequestParameter> param = new ArrayList<RequestParameter>();
		param.add(new RequestParameter("page", "" + (currentPage + 1)));
		param.add(new RequestParameter("rows", "" + pageSize));
		param.add(new RequestParameter("roomId", "" + roomId));
		if (isDoctor)
			param.add(new RequestParameter("type", "1"));
		else
			param.add(new RequestParameter("type", "0"));
		String no = SharePreferencesUtil.getStringPref(
				getApplicationContext(),
				SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.locationNoKey, "");
		Logger.logDebug("InquiryHallActivity", "---------------no=" + no);
		if (StringUtil.isBlank(no))
			no = "110000";
		param.add(new RequestParameter("areaNo", no));
		this.startHttpRequst("POST", AppConfig.getCinyiRoomMemberListUrl,
				param, false, 1, true, false);
	}

	/**
	 * Reads roomId (default 0) and the isManager and isDoctor flags from the intent before
	 * building the views. Only manager mode shows the search header and registers the search click
	 * that onClick handles.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cinyi_member_list_main);
		loadTitileView();
		roomId = getIntent().getIntExtra("roomId", 0);
		searchHeadView = findViewById(R.id.head_search);
		searchButton = findViewById(R.id.search);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);

		listView = (ListView) findViewById(R.id.hallListview);
		shareTipView = (TextView) findViewById(R.id.share_tip);

		isManager = getIntent().getBooleanExtra("isManager", false);
		isDoctor = getIntent().getBooleanExtra("isDoctor", false);
		if (isManager) {
			setHeaderTitle(R.string.cinyiinquiry_member_manager);
			setRightText(R.string.send_inquiry_friend_title);
			searchHeadView.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(this);
		} else {
			searchHeadView.setVisibility(View.GONE);
			setHeaderTitle(R.string.cinyiinquiry_member_title);
		}
		adapter = new MedicalAdapter(this.getApplicationContext());
		// Badges are shown only when the viewer is not a doctor.
		if (isDoctor)
			adapter.showBadges = false;
		else
			adapter.showBadges = true;
		listView.setOnItemClickListener(new MemberListItemClickListener(this));
		listView.setOnItemLongClickListener(new MemberListItemLongClickListener(
				this));
		listView.setAdapter(adapter);
	}

	/**
	 * Opens the invite screen for this room with an empty starting list, a limit of 10 and type 1.
	 */
	@Override
	public void onRightButtonClickListener(View view) {
		super.onRightButtonClickListener(view);
		Intent intent = new Intent(this, InquiryaddFriendActivity.class);
		intent.putExtra("data", new ArrayList<Object>());
		intent.putExtra("maxCount", 10);
		intent.putExtra("roomId", roomId);
		intent.putExtra("type", 1);
		startActivity(intent);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		if (DeviceUtil.isNetworkAvailable(this)) {
			// Resetting to page 0 first makes setData replace the list rather than append to it.
			currentPage = 0;
			requestMemberList();
		} else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}

	}

	/**
	 * Fetches the next page only while currentPage < totalPage and the network is up. With no
	 * network it ends loading with 1. Otherwise nothing is requested: for example, totalPage 3 and
	 * currentPage 3 turns load-more off and ends loading with 0.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (currentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
			requestMemberList();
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
			Logger.logDebug("InquiryHallActivity", "----------------code=" + requestCode + ";resStatus="
					+ resStatus);
			if (resStatus == 1) {
				memberListJson = gson.fromJson(response,
						CinyiMemberListJson.class);
				// Nothing changes unless the header status is 1 and content is present; otherwise
				// the list and totalPage keep their old values.
				if (memberListJson != null && memberListJson.header != null
						&& memberListJson.header.status == 1) {
					if (memberListJson.content != null) {
						totalPage = memberListJson.content.totalPage;
						setData(memberListJson.content.medicalStaffList);
					}
				}
				// Loading ends with 0 on any transport success, even when the header status is not
				// 1.
				refreshLayout.finishLoading(0);
			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
				// On a refresh this clears the list and shows the tip; on load-more the existing
				// items and page count stay, so the page can be requested again.
				if (currentPage == 0)
					setData(null);
			}
			break;
		// A successful requestCode 2 reply closes the remove dialog and reloads from page one.
		case 2:
			if (resStatus == 1) {
				baseJson = gson.fromJson(response,
						BaseJson.class);
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					// removeDialog is checked for null because it is set only after
					// showRemoveDialog has run.
					if (removeDialog != null)
						removeDialog.dismiss();
					currentPage = 0;
					requestMemberList();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.search:
			Intent intent = new Intent(this, SearchMemberActivity.class);
			intent.putExtra("roomId", roomId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every resume with an empty list schedules another load, including after a failed or
		// empty first page.
		if (memberList == null || memberList.size() <= 0)
			mHandler.sendEmptyMessageDelayed(MSG_GET_DATE_FIRST, 500);
	}

	@Override
	protected void onPause() {
		// Stops any running refresh or load-more indicator before the activity pauses.
		refreshLayout.finishLoading(0);
		super.onPause();
	}

	/**
	 * Keeps the dialog in removeDialog so the request code 2 reply can dismiss it. The member
	 * position goes to the confirm listener.
	 */
	final void showRemoveDialog(final int position) {
		AlertDialog.Builder b = new AlertDialog.Builder(this);

		b.setMessage(R.string.cinyiinquiry_remove_member);
		b.setNegativeButton(R.string.cancel, new DialogDismissListener(this));
		b.setPositiveButton(R.string.confirm, new MemberRemoveDialogListener(
				this, position));

		removeDialog = b.create();
		removeDialog.show();
	}

	/**
	 * Confirm-only notice with nothing to act on; the listener just dismisses it.
	 */
	final void showManagerDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.cinyiinquiry_manager_no_remove)
				.setPositiveButton(R.string.confirm, new DialogDismissListener(this)).show();
	}

	final void showCreatroDialog() {
		new AlertDialog.Builder(this).setMessage(R.string.cinyiinquiry_create_no_remove)
				.setPositiveButton(R.string.confirm, new DialogDismissListener(this)).show();
	}

}
