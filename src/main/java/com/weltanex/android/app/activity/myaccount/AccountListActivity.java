/*
 * Paged list of account statements with pull-to-refresh and load-more. page counts the pages
 * already shown, starting at 0, and each request asks for page + 1. onCallback replaces the
 * adapter data for the first page and appends for later ones, then advances page and sets
 * canLoadMore against totalPage. onRefresh resets page to 0. onLoadMore only asks for more while
 * pages remain and the network is up.
 */
package com.weltanex.android.app.activity.myaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.AccountAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.Account;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AccountListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AccountListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener
{
	private static final int REQUEST_ACCOUNTLIST = 5004;
	private TextView mNullTextView;
	PullToRefreshLayout refreshLayout;
	private ListView mListView;
	AccountAdapter mAdapter;
	private ArrayList<Account> mList;
	private int totalPage;
	private int page = 0;
	
	private void getAccountListData()
	{
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("page", (page + 1)+""));
		this.startHttpRequst("POST", AppConfig.getStatementListUrl, params, true, REQUEST_ACCOUNTLIST, true, true);
	}
	private void initViews() {
		this.loadTitileView();
		setHeaderTitle(R.string.myaccount_detail_title);
		mNullTextView = (TextView) findViewById(R.id.myaccount_list_null);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.myaccount_listview);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus)
	{
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_ACCOUNTLIST:
			if (resStatus == 1) {
				// Loading is finished with 0 on any status-1 reply, before parsing; a failed reply
				// finishes it with 1.
				refreshLayout.finishLoading(0);
				AccountListJson result = gson.fromJson(response, AccountListJson.class);
				if (result == null || result.header == null || result.header.status != 1) {
					break;
				}
				totalPage = result.content.totalPage;
				Logger.logDebug("devuser", "totalPage="+totalPage +"---page="+page);
				mList = result.content.statementList;
				// page 0 means this reply is the first page, so it replaces the list; an empty
				// first page shows the empty text and gives the adapter an empty list.
				if (page == 0) {
					if(mList==null || mList.size()==0){
						mNullTextView.setText(R.string.myaccount_list_null);
						mNullTextView.setVisibility(View.VISIBLE);
						mAdapter.setAccounts(new ArrayList<Account>());
					}else{
						mNullTextView.setVisibility(View.GONE);
						mAdapter.setAccounts(mList);
					}
				} else {
					mAdapter.addAccounts(mList);
				}
				// Example: with totalPage 3 and page 2, the last page has arrived, so canLoadMore
				// turns false and page becomes 3; with page 0 it goes to the else branch, making
				// page 1 with more to load.
				if (page >= (totalPage - 1)) {
					refreshLayout.canLoadMore = false;
					if (page == (totalPage - 1)) {
						page = page+1;
					}
				} else {
					page = page+1;
					refreshLayout.canLoadMore = true;
				}
				mAdapter.notifyDataSetChanged();

			} else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myaccount_list_main);
		initViews();
		// mList is created before the adapter that is built on it.
		mList = new ArrayList<Account>();
		getAccountListData();
		mAdapter = new AccountAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AccountItemClickListener(this));
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout)
	{
		// Fetches only with pages left and a network; without a network it finishes with 1 and a
		// toast; otherwise every page is loaded and it finishes with 0.
		if ((page <totalPage) && (DeviceUtil.isNetworkAvailable(this))) {
			getAccountListData();
		} else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		} else {
			if(page>=totalPage) {
				refreshLayout.canLoadMore = false;
			}else{
				refreshLayout.canLoadMore = true;
			}
			refreshLayout.finishLoading(0);
		}
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout)
	{
		if(DeviceUtil.isNetworkAvailable(this)){
			// Resetting page to 0 makes the reply replace the list instead of appending to it.
			page = 0;
		
			getAccountListData();
		}else{
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
		
	}
}
