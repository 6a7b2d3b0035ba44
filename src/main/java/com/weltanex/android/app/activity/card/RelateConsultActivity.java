/*
 * Lists the inquiries related to a card in a pull-to-refresh list, one page at a time. onCreate
 * reads cardId, type and friendUid from the intent, takes doctorUid from preferences and loads the
 * first page. Pulling down resets to the first page, and pulling up asks for the next page while
 * pages remain. requestData sends pageIndex+1, and onCallback advances pageIndex after each page
 * arrives. Chat messages from MessageManager schedule a delayed message 1 on handler.
 */
package com.weltanex.android.app.activity.card;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.InquiryAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryHallListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关咨询界面
 */
public class RelateConsultActivity extends CommonTitleActivity implements PullToRefreshLayout.OnRefreshListener {

	private static final long serialVersionUID = 1L;
    private ListView mListView;
    ArrayList<Inquiry> inquiryList;
    InquiryAdapter adapter;
    String tag = "RelateConsultActivity";
    /**
     * Number of pages loaded so far. The next request asks for page pageIndex+1, which is 1-based.
     */
    int pageIndex = 0;
    int pageSize = 20;
    int type = 0;
    /**
     * Page count from the last reply; it is 0 until the first reply arrives.
     */
    int totalPage;
    String cardId;
    int doctorUid ;
    PullToRefreshLayout refreshLayout;
    TextView tipView;
    int friendUid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.relate_consult_main);
		loadTitileView();
		mTitle.setText(R.string.relate_consult);

		refreshLayout = (PullToRefreshLayout)findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		mListView = (ListView) findViewById(R.id.shareList);
		tipView = (TextView) findViewById(R.id.share_tip);
		
		cardId = getIntent().getStringExtra("cardId");
		type = getIntent().getIntExtra("type", 0);
		friendUid = getIntent().getIntExtra("friendUid", 0);
		// doctorUid comes from stored preferences, not from the intent.
		doctorUid = SharePreferencesUtil.getUid(RelateConsultActivity.this);
		adapter = new InquiryAdapter(getApplicationContext());
		mListView.setOnItemClickListener(new RelateConsultItemClickListener(this));
		mListView.setAdapter(adapter);
		// Registers for chat messages, which arrive in onIQCallBack.
		MessageManager.getInstance().addCallBack(this);
		requestData();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

		if(DeviceUtil.isNetworkAvailable(RelateConsultActivity.this)){
			// Going back to page 0 makes the reply replace the list instead of appending to it.
			pageIndex = 0;
			requestData();
		}else{
			// With no network, the refresh ends with status 1 and no request is sent.
			refreshLayout.finishLoading(1);
    		showToast(R.string.network_error);
		}

	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// A further page is requested only while pages remain and the network is up.
		if(pageIndex<totalPage && DeviceUtil.isNetworkAvailable(RelateConsultActivity.this)){
    		requestData();
    	}else{
    		if(DeviceUtil.isNetworkAvailable(RelateConsultActivity.this)==false){
    			showToast(R.string.network_error);
    			refreshLayout.finishLoading(1);
    		}else{
    			// No request is sent on this path, so canLoadMore is set from the page count and
    			// loading ends with status 0.
    			if(pageIndex>=totalPage){
    				refreshLayout.canLoadMore = false;
    			}else{
        			refreshLayout.canLoadMore = true;
        		}
    			refreshLayout.finishLoading(0);
    		}
    	}

	}
	
	/**
	 * Built by a field initializer with this activity, so it exists before onCreate runs.
	 */
	Handler handler = new RelateConsultHandler(this);
	@Override
	public void onIQCallBack(Object response) {
		super.onIQCallBack(response);
		if (ChatInfo.class.isInstance(response)) {
			ChatInfo message = (ChatInfo) response;
				// Messages whose uid equals ImConfiguration.uid are ignored, as are all
				// messages while paused.
				if (message.uid != ImConfiguration.uid) {
					if (!isPause) {
						if (ChatDataManager.isChatRoleType(message.to_suffix)) {
							// Removing the pending message 1 before posting it again means a burst
							// of messages leaves a single message 1, due 10 s after the last one.
							handler.removeMessages(1);
							handler.sendEmptyMessageDelayed(1, 10000L);
						}
					}
				}
		}
	}
	
	
	private void requestData(){
		List<RequestParameter> valuePairs = new ArrayList<RequestParameter>();
		valuePairs.add(new RequestParameter("page", ""+(pageIndex+1)));
		valuePairs.add(new RequestParameter("rows", ""+pageSize));
		valuePairs.add(new RequestParameter("type", ""+type));
		valuePairs.add(new RequestParameter("doctorUid", ""+doctorUid));
		// String concatenation turns a missing cardId into the text "null".
		valuePairs.add(new RequestParameter("cardId", ""+cardId));
		startHttpRequst("POST",AppConfig.getRelevantInquiryUrl, valuePairs,false,1,true,false);
	}

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
			switch (requestCode) {
			case 1:
				if (resStatus == 1) {
					// Loading ends on any successful transport, even if the header status turns
					// out not to be 1.
					refreshLayout.finishLoading(0);
					InquiryHallListJson jsonResult = gson.fromJson(response, InquiryHallListJson.class);
					if (jsonResult != null && jsonResult.header != null
							&& jsonResult.header.status == 1) {
						if(jsonResult.content!=null){
							totalPage = jsonResult.content.totalPage;
							inquiryList = jsonResult.content.inquiryList;
							// The first page replaces the adapter list. If it is empty, the tip is
							// shown and the adapter list is emptied. Later pages append.
							if(pageIndex==0){
								if(inquiryList==null || inquiryList.size()==0){
									tipView.setText(R.string.no_consult);
									tipView.setVisibility(View.VISIBLE);
									adapter.inquiries = new ArrayList<Inquiry>();
								} else {
									tipView.setVisibility(View.GONE);
									adapter.inquiries = inquiryList;
								}
							} else {
								for(int i=0;i<inquiryList.size();i++){
									adapter.inquiries.add(inquiryList.get(i));
								}
							}
							// Example with totalPage 3: the loads at pageIndex 0 and 1 move it to
							// 1 and 2 and keep load-more on. The load at 2 meets 2 >= 2, turns
							// load-more off and moves pageIndex to 3, so onLoadMore stops asking.
							// With totalPage 0, the first load turns load-more off and pageIndex
							// stays 0.
							if(pageIndex>=totalPage - 1){
								refreshLayout.canLoadMore = false;
			    				if(pageIndex == totalPage -1)
			    					pageIndex++;
			    			}else{
			    				pageIndex++;
			    				refreshLayout.canLoadMore = true;
			    			}
						
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					showToast(NetErrorMessages.getErrorMessage());
					// Status 1 ends loading after a failed request.
					refreshLayout.finishLoading(1);
				}
				break;
			default:
				break;
			}
	}
	
	
}
