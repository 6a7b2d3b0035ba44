/*
 * Shows the paged comment list for one inquiry and staff member, with pull-to-refresh and
 * load-more. onResume and onRefresh reset mPage to 1 and call getCommentListData, which posts the
 * ids and the page. onCallback then replaces the adapter's comments for page 1 or appends them for
 * later pages, advances mPage and sets canLoadMore. onLoadMore only asks again while mPage has not
 * passed totalPage and the network is up. The adapter is built in onCreate, before onResume sends
 * the first request.
 */
package com.weltanex.android.app.activity.searchmedical;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.MedicalCommentAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MedicalComment;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MedicalCommentListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CommentListActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener{
	/**
	 * Request code that routes the response to the REQUEST_COMMENTLIST branch of onCallback.
	 */
	private static final int REQUEST_COMMENTLIST = 8002;
	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;
	
	private ListView mListView;
	private ArrayList<MedicalComment> mList;
	private MedicalCommentAdapter mAdapter;
	private TextView mNullText;
	private int certification;
	/**
	 * Next page to request; onCallback increments it after each page that is accepted.
	 */
	int mPage = 1;
	private int totalPage;
	private String myRole;
	int staffId;
	int inquiryId;
	PullToRefreshLayout refreshLayout;
	final Handler mHandler = new CommentListHandler(this);
	
	/**
	 * 获取评论列表
	 */
	final void  getCommentListData(){
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("inquiryId",inquiryId+""));
		parameters.add(new RequestParameter("staffUid",staffId+""));
		parameters.add(new RequestParameter("page",mPage+""));
		// Page size is fixed at 20 rows.
		parameters.add(new RequestParameter("rows","20"));
		this.startHttpRequst("POST", AppConfig.getCommentListByInquiryUrl, parameters, true, REQUEST_COMMENTLIST, true, true);
	}
	
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.medical_info_commentlist_title);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.medical_info_comment_listview);
		mNullText = (TextView) findViewById(R.id.medical_info_comment_null);
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		case REQUEST_COMMENTLIST:
			if (resStatus == 1) {
				MedicalCommentListJson json = gson.fromJson(response, MedicalCommentListJson.class);
				// The list changes only when both the transport status and the header status are
				// 1; other responses leave the list as it was.
				if (json !=null && json.header != null && json.header.status == 1) {
					// mList is reassigned to the server's list here, so it is no longer the list
					// handed to the adapter in onCreate.
					mList = json.content.replyList;
					if (mList == null) {
						mList = new ArrayList<MedicalComment>();
					}
					totalPage = json.content.totalPage;
					// The empty text shows only when the page is empty and totalPage is 0.
					if (mList.size()==0 && totalPage == 0) {
						mNullText.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
					}else {
						mNullText.setVisibility(View.GONE);
						mListView.setVisibility(View.VISIBLE);
					}
					// Page 1 replaces the adapter's comments, and later pages are appended.
					if (mPage == 1) {
						mAdapter.setComments(mList);
					}else {
						if (mList == null) {
							mList = new ArrayList<MedicalComment>();
						}
						
						if (mList != null) {
							mAdapter.addComments(mList);
						}
					}
					// With totalPage 3, loading page 2 moves mPage to 3 and keeps load-more on,
					// while loading page 3 moves it to 4 and turns load-more off. With totalPage
					// 0, mPage stays at 1.
					if (mPage >= totalPage ) {
						refreshLayout.canLoadMore = false;
						if (mPage == totalPage) {
							mPage++;
						}
						
					}else {
						mPage++;
						refreshLayout.canLoadMore = true;
					}
					// The certification, role and user id are reapplied to the adapter after every
					// page, before it is redrawn.
					mAdapter.setLevel(certification);
					mAdapter.setTypeCode(myRole);
					mAdapter.setUserId(staffId);
					mAdapter.notifyDataSetChanged();
				}
				
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			// Runs on both success and failure of this request; the no-network paths pass 1
			// instead.
			refreshLayout.finishLoading(0);
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_info_commentlist_main);
		initViews();
		inquiryId = getIntent().getIntExtra("inquiryId", 0);
		staffId = getIntent().getIntExtra("staffId", 0);
		myRole = getIntent().getStringExtra("myRole");
		certification = getIntent().getIntExtra("certification", 0);
		mList = new ArrayList<MedicalComment>();
		mAdapter = new MedicalCommentAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mAdapter.setReplyListener(new CommentReplyClickListener(this));
	}
	
	

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen reloads from the first page.
		mPage = 1;
		getCommentListData();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Once the last page has been loaded, mPage is totalPage + 1, so this branch is skipped
		// and the final else turns load-more off.
		if ((mPage <= totalPage) && DeviceUtil.isNetworkAvailable(this)) {
			getCommentListData();
		}else if (!DeviceUtil.isNetworkAvailable(this)) {
			showToast(R.string.network_error);
			refreshLayout.finishLoading(1);
		}else {
			if (mPage > totalPage) {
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
			mPage = 1;
			getCommentListData();
		}else {
			refreshLayout.finishLoading(1);
			showToast(R.string.network_error);
		}
	}
}
