/*
 * Shows the user's followed inquiries as a paged list that grows on pull-up and restarts on
 * pull-down. requestPage asks for the next page, onCallback parses the reply and hands the rows to
 * setData, and setData merges them, advances currentPage, sets whether more can load and lets
 * updateView toggle the empty hint. A tap opens the inquiry's chat, and a long press opens the
 * inherited delete popup. The cancel reply under code 5021 drops the row. The requesting flag,
 * shared with the base class, keeps onResume from asking again while a list request is out.
 */
package com.weltanex.android.app.activity.attention;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryChatActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.MyAttention;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.AttentionInquiryListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class AdvisoryActivity extends AttentionBaseActivity implements
		PullToRefreshLayout.OnRefreshListener {

	final private String TAG = "AdvisoryActivity";

	final Handler mHandler = new AdvisoryHandler( this );

	private AdviseAdapter advisoryAdapter;

	AttentionInquiryListJson inquiryListJson;

	PullToRefreshLayout refreshLayout;

	/**
	 * Number of pages already merged into mAdviseList, where 0 means nothing is loaded yet.
	 * requestPage asks for currentPage + 1, so the server's pages count from 1, and totalPage
	 * holds the page count from the latest reply.
	 */
	int currentPage = 0;
	int pageSize = 20;
	int totalPage;
	int initialPage = 0;

	ListView listView;

	MyAttention.Advise mSelectedAdvise;

	private ArrayList< MyAttention.Advise > mAdviseList;

	TextView emptyView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.specialist_attention_list_activity );
		init_();
	}

	private void init_() {
		initViews2();
		initData();
	}

	private static final int MSG_GET_DATE = 1;
	private static final int MSG_Complete = 2;
	private static final int MSG_GET_DATE_FIRST = 3;

	private static final int REQUEST_ATTENTIONINQUIRY = 0x1398;

	@Override
	public void onItemClick(final AdapterView< ? > arg0, final View arg1,
			final int arg2, final long arg3) {
		Logger.logDebug( TAG, "-----onItemClick-arg2=" + arg2 );
		if( arg2 >= 0 ) {
			mSelectedAdvise = mAdviseList.get( arg2 );
			if( mSelectedAdvise != null )
				startAtv( InquiryChatActivity.class, "inquiryId",
						mSelectedAdvise.inquiryId );
		}
	}

	@Override
	public boolean onItemLongClick(final AdapterView< ? > arg0,
			final View arg1, final int arg2, final long arg3) {
		mSelectedAdvise = mAdviseList.get( arg2 );
		// Returning false leaves the long press unconsumed when the row has no entry. INQUIRY_TAG
		// is passed to popWindow, which stores it as type 0 for the cancel request.
		if( mSelectedAdvise == null ) {
			this.showToast( "非法点击" );
			return false;
		} else {
			popWindow( arg1, advisoryAdapter, INQUIRY_TAG,
					mSelectedAdvise.inquiryId );
		}
		return true;
	}

	@Override
	public void onCallback(String resultJson, int code, int resStatus) {
		super.onCallback( resultJson, code, resStatus );
		Logger.logAlways( "AdvisoryActivity", "resultJson>>" + resultJson
				+ "resStatus:>>" + resStatus );
		switch( code ) {
			case REQUEST_ATTENTIONINQUIRY:
				Logger.logDebug( TAG, "--code=" + code + ";resStatus=" + resStatus );
				requesting = false;

				if( resStatus == 1 ) {
					inquiryListJson = gson.fromJson( resultJson,
							AttentionInquiryListJson.class );
					// Rows are kept only when the body parses and its header status is 1.
					// Otherwise the indicator is still finished as a success, but the list stays
					// as it was.
					if( inquiryListJson != null && inquiryListJson.header != null
							&& inquiryListJson.header.status == 1
							&& inquiryListJson.content != null ) {
						totalPage = inquiryListJson.content.totalPage;
						setData( inquiryListJson.content.inquiryList );
					}
					
					refreshLayout.finishLoading( SUCCEED );
				} else {// 请求失败
					refreshLayout.finishLoading( FAIL );
					this.showToast( NetErrorMessages.getErrorMessage() );
					// Only a failed first page clears the list, which brings up the empty hint. A
					// failed later page keeps the rows already shown.
					if( currentPage == 0 )
						setData( null );
				}
				break;
			// Reply to the cancel request that AttentionBaseActivity.unAttention sends with this
			// code. mSelectedAdvise still points at the long-pressed row.
			case 5021:
				if( baseJson != null && baseJson.header != null && baseJson.header.status == 1 ) {
					showToast( "取消关注成功!" );
					advisoryAdapter.removeAdvise( mSelectedAdvise );
					dismissPopupWindows();
					updateView();
				}
				break;
			default:
				break;
		}
	}

	private void setData(ArrayList< MyAttention.Advise > list) {
		Logger.logDebug( TAG, "---setData---mCurrentPage=" + currentPage
				+ ";mTotalPage=" + totalPage );
		// On page 0, as on the first load or after onRefresh, the new rows replace the list, even
		// when they are null. Later pages are appended.
		if( currentPage == 0 )
			mAdviseList = list;
		else {
			if( mAdviseList == null )
				mAdviseList = new ArrayList<>();
			if( list != null )
				mAdviseList.addAll( list );
		}
		// The adapter gets the same list object, not a copy, so later addAll calls are visible to
		// it on the next notifyDataSetChanged.
		advisoryAdapter.advises = mAdviseList;

		// With totalPage 3, the three replies leave currentPage at 1, 2 and then 3, and the third
		// turns loading off. Because currentPage ends equal to totalPage, onLoadMore's currentPage
		// < totalPage test then fails. With totalPage 0, currentPage stays 0 and loading is off.
		if( currentPage >= totalPage - 1 ) {
			refreshLayout.canLoadMore = false;
			if( currentPage == totalPage - 1 )
				currentPage++;
		} else {
			currentPage++;
			refreshLayout.canLoadMore = true;
		}
		updateView();
	}

	private void updateView() {
		if( mAdviseList == null || mAdviseList.size() <= 0 ) {
			emptyView.setVisibility( View.VISIBLE );
			emptyView.setText( R.string.attenttion_empty_inquiry );
		} else {
			emptyView.setVisibility( View.GONE );
		}
		advisoryAdapter.notifyDataSetChanged();
	}

	final void requestPage() {
		List< RequestParameter > parameters = new ArrayList<>();
		parameters.add( new RequestParameter( "page", ( currentPage + 1 ) + "" ) );
		requesting = true;
		startHttpRequst( "POST", AppConfig.getMyFollowInquiryListUrl,
				parameters, false, REQUEST_ATTENTIONINQUIRY, true, true );
	}

	private static final int SUCCEED = 0;
	private static final int FAIL = 1;

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Another page is requested only while some remain and the network is up. Without network
		// the pull fails with a toast; otherwise everything is loaded and the indicator just
		// closes.
		if( currentPage < totalPage
				&& DeviceUtil.isNetworkAvailable( this ) ) {
			requestPage();

		} else if( !DeviceUtil.isNetworkAvailable( this ) ) {
			this.showToast( R.string.network_error );
			refreshLayout.finishLoading( FAIL );
		} else {
			if( currentPage >= totalPage ) {
				refreshLayout.canLoadMore = false;
			} else {
				refreshLayout.canLoadMore = true;
			}
			refreshLayout.finishLoading( SUCCEED );
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if( DeviceUtil.isNetworkAvailable( this ) ) {
			// Resetting to 0 makes requestPage ask for page 1 and makes setData replace the list
			// rather than append to it.
			currentPage = 0;
			requestPage();
		} else {
			refreshLayout.finishLoading( FAIL );
			this.showToast( R.string.network_error );
		}
	}

	@Override
	protected final void initViews2() {
		this.loadTitileView();
		setHeaderTitle( R.string.advisory );
		listView = (ListView) findViewById( R.id.hallListview );
		refreshLayout = (PullToRefreshLayout) findViewById( R.id.refresh_view );
		refreshLayout.setOnRefreshListener( this );
		emptyView = (TextView) findViewById( R.id.share_tip );
	}

	@Override
	public void initData() {
		requestPage();
		advisoryAdapter = new AdviseAdapter( this );
		listView.setOnItemClickListener( this );
		listView.setOnItemLongClickListener( this );
		listView.setAdapter( advisoryAdapter );
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Nothing is shown yet and no request is pending, so a first-load message is posted.
		if( !requesting && ( mAdviseList == null || mAdviseList.size() <= 0 ) ) {
			mHandler.sendEmptyMessageDelayed( MSG_GET_DATE_FIRST, 500 );
		}
	}

	@Override
	protected void onPause() {
		refreshLayout.finishLoading( SUCCEED );
		super.onPause();
	}

}
