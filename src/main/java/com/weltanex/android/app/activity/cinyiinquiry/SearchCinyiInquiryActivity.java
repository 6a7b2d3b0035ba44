/*
 * Searches rooms by keyword with paged POST requests and shows them in an AutoListView whose
 * pull-down header is removed, leaving only load-more. onCreate wires the adapter and the listener
 * classes and hides the footer until a reply enables loading. searchData resets page and totalPage
 * and calls getListData. onCallback replaces or appends adapter rows, switches between the list
 * and the no-result view, manages the footer and advances page. Here page is 1-based and is sent
 * unchanged.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CinyiCreateAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.CinyiCreateModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.AutoListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是找医会搜索页面
 * 
 */
public class SearchCinyiInquiryActivity extends BaseActivity {

	// 适配器
	CinyiCreateAdapter mAdapter;
	// 实体类
	private ArrayList<CinyiCreateModel> mList;

	EditText mContent;
	TextView mRight;
	private AutoListView mListView;

	/**
	 * Page number sent with the next request, starting at 1; onCallback raises it only when the
	 * reply reports more pages.
	 */
	int page = 1;
	int totalPage;
	private final static String ROWS_SIZE = "20";
	/**
	 * 搜索请求
	 */
	private static final int REQUEST_SREACH = 100010;

	/**
	 * Read in onCallback: 0 makes a reply replace the rows, 1 makes it append them. A page-1 reply
	 * always replaces.
	 */
	int status = -1;
	
	private TextView mNullSearch;

	final void getListData() {
		List<RequestParameter> postParameters = new ArrayList<RequestParameter>();
		postParameters.add(new RequestParameter("keyword",mContent.getText().toString().trim()));
		postParameters.add(new RequestParameter("page", page + ""));
		postParameters.add(new RequestParameter("rows", ROWS_SIZE));

		startHttpRequst("POST", AppConfig.searchCinyiRoomUrl, postParameters,
				true, REQUEST_SREACH, true, true);
	}

	private void initViews() {
		mContent = (EditText) findViewById(R.id.search_search);
		mRight = (TextView) findViewById(R.id.search_cancel);
		mRight.setOnClickListener(this);
		
		mNullSearch = (TextView) findViewById(R.id.search_cinyiinquiry_null);
		mNullSearch.setVisibility(View.GONE);
		mListView = (AutoListView) findViewById(R.id.listview);
		// Removes the pull-down header so only loading at the bottom remains.
		mListView.removeHeaderView(mListView.headerView);// 移除下拉刷新
		mListView.setOnLoadListener(new SearchCinyiLoadListener(this));
	}

	final void searchData() {
		if (StringUtil.isBlank(mContent.getText().toString().trim())) {
			showToast(R.string.cinyiinquiry_list_search_hint, 0);
		} else {
			mRight.setText(R.string.cancel);
			// The adapter is not touched here, so old rows stay visible until the page-1 reply
			// clears the adapter and sets the new rows.
			mList = new ArrayList<CinyiCreateModel>();
			page = 1;
			totalPage = 0;
			getListData();
		}
	}

	@Override
	public void onCallback(String res, int code, int statusCode) {
		super.onCallback(res, code, statusCode);
		switch (code) {
		case REQUEST_SREACH: {
			if (statusCode == 1) {
				CinyiInquiryListJson cinyiInquiryListJson = gson.fromJson(res,
						CinyiInquiryListJson.class);
				if (cinyiInquiryListJson != null
						&& cinyiInquiryListJson.header != null
						&& cinyiInquiryListJson.header.status == 1) {
					if (cinyiInquiryListJson.content != null) {
						totalPage = cinyiInquiryListJson.content.totalPage;
						mList = cinyiInquiryListJson.content.roomList;
						// The no-result view shows only when the first page comes back empty; an
						// empty later page keeps the list visible.
						if(page == 1 && mList.size() == 0){
							mListView.setVisibility(View.GONE);
							mNullSearch.setVisibility(View.VISIBLE);
						}else{
							mListView.setVisibility(View.VISIBLE);
							mNullSearch.setVisibility(View.GONE);
						}
						if (status == 0 || page == 1) {
							mAdapter.clear();
							mAdapter.setModels(mList);
							mListView.onRefreshComplete();
						} else if (status == 1) {
							mAdapter.addModels(mList);
							mListView.onLoadComplete();
						}

						// Example with totalPage 3: the page-1 reply adds the footer and moves
						// page to 2, the page-2 reply moves it to 3, and the page-3 reply turns
						// loading off.
						if (totalPage <= page) {
							mListView.setLoadEnable(false);
						} else {
							// The footer is added only while loading is off and more than one page
							// exists, so it is not added twice.
							if (!mListView.isLoadEnable() && totalPage > 1) {
								// 添加底部加载更多
								mListView.addFooterView(mListView.footerView);
								mListView.setLoadEnable(true);
							}

							page++;
						}
						mAdapter.notifyDataSetChanged();
					}

				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Runs for every search reply, success or failure, so the load indicator always stops.
			mListView.onLoadComplete();
		}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		case R.id.search_cancel: {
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_cinyiinquiry);
		initViews();

		mList = new ArrayList<CinyiCreateModel>();
		mAdapter = new CinyiCreateAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mContent.addTextChangedListener(
				new SearchCinyiInquiryTextWatcher(this));
		mContent.setOnEditorActionListener(
				new SearchCinyiEditorActionListener(this));
		mListView.setOnItemClickListener(
				new SearchCinyiItemClickListener(this));

		// Starts without the footer; onCallback adds it back once a reply reports more than one
		// page.
		mListView.removeFooterView(mListView.footerView);
	}

}
