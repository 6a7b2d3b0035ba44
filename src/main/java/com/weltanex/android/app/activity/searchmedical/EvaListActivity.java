/*
 * Lists the evaluations of one staff member, with pull-to-refresh and load-more. page counts the
 * pages already loaded, starting at 0, and getEvaListData requests page + 1 with staffUid and
 * type. onCallback replaces the adapter's items when page is 0 and appends otherwise, then
 * advances page and updates canLoadMore. onRefresh resets page to 0 before requesting again.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.EvaListAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.EvaModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.EvaListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class EvaListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener{
	PullToRefreshLayout refreshLayout;
	private ListView mListView;
	EvaListAdapter mAdapter;
	int staffUid;
	private ArrayList<EvaModel> mList;
	private TextView mNullTextView;
	private int totalPage;
	/**
	 * Count of pages already loaded, so the request asks for page + 1 and the first request asks
	 * for page 1.
	 */
	private int page = 0;
	private static final int REQUEST_EVALIST = 5008;
	/**
	 * Default that initViews replaces with the "type" intent extra; the value is sent as the
	 * "annonymous" parameter.
	 */
	String type = "1";
	private void getEvaListData(){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("staffUid",staffUid + ""));
		parameters.add(new RequestParameter("page",(page + 1)+ ""));
		parameters.add(new RequestParameter("annonymous",type));
		startHttpRequst("POST", AppConfig.getEvaListUrl, parameters, true,  REQUEST_EVALIST, true, true);
	}
	
	private void initViews(){
		loadTitileView();
		type = getIntent().getStringExtra("type");
		// "0" selects the medicalsetting_eva title, and any other value, including a missing
		// extra, selects the doctor list title.
		if ("0".equals(type)) {
			setHeaderTitle(R.string.medicalsetting_eva);
		}else {
			setHeaderTitle(R.string.doctor_eva_list);
		}
		
		mNullTextView = (TextView) findViewById(R.id.eva_list_null);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.eva_listview);
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_EVALIST:
			
			if (resStatus ==1) {
				// On success the loading indicator is finished with 0 before parsing; on failure
				// it is finished with 1.
				refreshLayout.finishLoading(0);
				EvaListJson json = gson.fromJson(response, EvaListJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					totalPage = json.content.totalPage;
					mList = json.content.evaList;
					// The first page replaces the adapter's items. An empty or missing list shows
					// the empty text and sets an empty list.
					if (page == 0) {
						if (mList == null || mList.size() == 0) {
							mNullTextView.setText(R.string.eva_list_null);
							mNullTextView.setVisibility(View.VISIBLE);
							mAdapter.setEvaModels(new ArrayList<EvaModel>());
						}else {
							mNullTextView.setVisibility(View.GONE);
							mAdapter.setEvaModels(mList);
						}
					}else {
						mAdapter.addEvaModels(mList);
					}
					
					// With totalPage 3, receiving the second page moves page from 1 to 2 and keeps
					// load-more on, while receiving the third moves page to 3 and turns it off.
					if (page >= totalPage -1) {
						refreshLayout.canLoadMore = false;
						if (page == totalPage -1) {
							page++;
						}
					}else {
						page++;
						refreshLayout.canLoadMore = true;
					}
					mAdapter.notifyDataSetChanged();
				}
			}else {
				refreshLayout.finishLoading(1);
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eva_list_main);
		initViews();
		staffUid = getIntent().getIntExtra("staffUid", 0);
		
		mList = new ArrayList<EvaModel>();
		getEvaListData();
		mAdapter = new EvaListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new EvaListItemClickListener(this));
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page < totalPage test matches the advance in onCallback: after the last page, page
		// equals totalPage, so the final else turns load-more off.
		if ((page < totalPage) && DeviceUtil.isNetworkAvailable(this)) {
			getEvaListData();
		}else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		}else {
			if (page >= totalPage) {
				refreshLayout.canLoadMore = false;
			}else {
				refreshLayout.canLoadMore = true;
			}
			refreshLayout.finishLoading(0);
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(this)) {
			page = 0;
			getEvaListData();
		}else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}
	
}
