/*
 * Shows one room: a header with the room's image, name and counts, followed by a paged list of its
 * inquiries with pull to refresh and load more. requestData builds each request from the page
 * counter, a fixed page size, the stored filter preference and roomId. onCallback fills the
 * header, replaces or extends the list, and moves the page counter forward. The red dot is turned
 * on by onIQCallBack when a matching chat packet arrives. onResume sets the dot again from the
 * stored chat ids, and it reloads from page 0 if the filter preference has changed. roomId is read
 * in onCreate before the first requestData call, so every request carries it.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.ChatRoomActivity;
import com.weltanex.android.app.adapter.HallAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.Inquiry;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryInfoJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader2;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CinyiInquiryInfoActivity extends CommonTitleActivity implements OnRefreshListener {

    private static final int                   REQUEST_CINYIDETIAL             = 10005;    //详情列表
    /**
     * Any result for this request code other than RESULT_CANCELED also closes this screen.
     */
    public static final int CODE_QUIT = 111;
    private ListView                           mListView;
    private TextView                           mName;
    private ImageView                          mHeadUrl;
    private ImageView                          mClose;

    private TextView                           mInquiryCount;
    private TextView                           mAnswerCount;
    private TextView                           mMemberCount;

    HallAdapter                               mAdapter;

    private TextView                           mTip;

    private View     mDot;

    /**
     * The zero-based page to request next. Page 0 makes the callback replace the list. Any later
     * page makes it append.
     */
    private int                                mCurrentPage;
    /**
     * Taken from the latest response. It stays 0 until the first successful response.
     */
    private int                               totalPage;
    ArrayList<Inquiry>                         mInquiryList;

    /**
     * Holds the filter value used by the latest request. onResume compares it with the stored
     * preference to decide whether to reload.
     */
    private Boolean mOnlyNotFull;

    private PullToRefreshLayout       mPtrl;

    private void initViews() {
        loadTitileView();
        setHeaderTitle(getIntent().getStringExtra("name"));
        setRightText(R.string.cinyiinquiry_inquiry);
        mPtrl = (PullToRefreshLayout)findViewById(R.id.refresh_view);
        mPtrl.setOnRefreshListener(this);
        mListView = (ListView)findViewById(R.id.cinyiinquiry_listview);

        // The header view is inflated with no parent. Its views are looked up through headView,
        // while mDot and mTip come from the activity layout.
        View headView = getLayoutInflater().inflate(R.layout.cinyiinquiry_info_head_view, null);
        // ListView counts the header as position 0, so the positions passed to the item click
        // listener include it.
        mListView.addHeaderView(headView);
        mDot = findViewById(R.id.red_dot);
        mTip = (TextView)findViewById(R.id.consult_null);
        mName = (TextView)headView.findViewById(R.id.name);
        mHeadUrl = (ImageView)headView.findViewById(R.id.headurl);
        mClose = (ImageView)headView.findViewById(R.id.headurl_close);
        mInquiryCount = (TextView)headView.findViewById(R.id.inquiry_count);
        mAnswerCount = (TextView)headView.findViewById(R.id.answer_count);
        mMemberCount = (TextView)headView.findViewById(R.id.member_count);
    }

    private void requestData() {
        List<RequestParameter> parameters = new ArrayList<RequestParameter>();
        // For example, with mCurrentPage 2 and the default preference, the request sends page=2,
        // rows=20, onlyNotFull=1 and roomId.
        parameters.add(new RequestParameter("page", mCurrentPage + ""));
        parameters.add(new RequestParameter("rows", "20"));
        /**
         * 只看未结束选项
         */
        mOnlyNotFull = SharePreferencesUtil.getBooleanPref(this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true);
        if(mOnlyNotFull){
            parameters.add(new RequestParameter("onlyNotFull", "1"));
        }else{
            parameters.add(new RequestParameter("onlyNotFull", "0"));
        }
        // roomId must already be set. onCreate reads it from the intent before its first call
        // here.
        parameters.add(new RequestParameter("roomId", roomId + ""));
        startHttpRequst("POST", AppConfig.getInquiryListOfCinyiRoomUrl, parameters,
                false, REQUEST_CINYIDETIAL, true, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A canceled result is ignored. Any other result for CODE_QUIT closes this room
        // screen as well.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        if (requestCode == CODE_QUIT) {
            this.finish();
        }
    }



    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_CINYIDETIAL:
            	if( resStatus == 1 ) {
            		CinyiInquiryInfoJson content = gson.fromJson(response, CinyiInquiryInfoJson.class);
                    if ( content != null && content.header != null && content.header.status == 1 &&  content.content != null ) {
                        String mHeadUrlString = content.content.imgURL;
                        if (!StringUtil.isBlank(mHeadUrlString)) {
                            // The image URL is fileDownloadUrl, then imgURL, then "/press". Width
                            // and height are read when the response arrives, and they are 0 if the
                            // image view has not been laid out yet.
                            String headUrl = AppConfig.fileDownloadUrl + mHeadUrlString + "/press";
                            ImageLoader2.displayImage(mHeadUrl, headUrl, mHeadUrl.getWidth(), mHeadUrl.getHeight());
                        }
                        int status = content.content.status;
                        // Status 1 hides the close icon and status 0 shows it. Any other status
                        // leaves the icon as it was.
                        if ( status == 1 ) {
                            mClose.setVisibility(View.GONE);
                        } else if ( status == 0 ) {
                            mClose.setVisibility(View.VISIBLE);
                        }
                        //cinyi detial
                        mName.setText(content.content.roomName);
                        mInquiryCount.setText("" + content.content.inquiryCount);
                        mAnswerCount.setText("" + content.content.answerCount);
                        mMemberCount.setText("" + content.content.medicalCount);

                        totalPage = content.content.totalPage;                        //总页数
                        ArrayList<Inquiry> inquiryList = content.content.inquiryList; //结果

                        //交给adapter
                        if (mCurrentPage == 0) {  //刷新
                            mInquiryList = inquiryList;
                        } else {
                            if (mInquiryList == null) {
                                mInquiryList = new ArrayList<Inquiry>();
                            }
                            if (inquiryList != null) {
                                mInquiryList.addAll(inquiryList);
                            }
                        }
                        mAdapter.inquiries = mInquiryList;

                        // Example with totalPage 3: page 0 moves the counter to 1 and page 1 moves
                        // it to 2. Page 2 moves it to 3 and turns off load more. With totalPage 0
                        // the counter stays at 0 and load more is off.
                        if (mCurrentPage >= (totalPage - 1)) { //最后一页，不能再加载
                            mPtrl.canLoadMore = false;
                            if(mCurrentPage == totalPage -1){
                                mCurrentPage++;
                            }
                        } else {
                            ++mCurrentPage;
                            mPtrl.canLoadMore = true;
                        }

                        // A null or empty list shows the no-inquiry tip in place of the rows.
                        if (mInquiryList != null && mInquiryList.size() > 0) {//空显示
                            mTip.setVisibility(View.GONE);
                        } else {
                            mTip.setText(R.string.no_consult_hall);
                            mTip.setVisibility(View.VISIBLE);
                        }

                        mAdapter.notifyDataSetChanged();
                    }
                    // The loading indicator ends as a success whenever resStatus is 1, even if the
                    // body check above failed.
                    mPtrl.finishLoading(0);

                }else {
                    mPtrl.finishLoading(1);
                    showToast(NetErrorMessages.getErrorMessage());
                }
                break;
        }
    }

    /**
     * Read from the intent's "roomId" extra. It is 0 if the extra is missing.
     */
    int roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinyiinquiry_info_main);
        initViews();
        roomId = getIntent().getIntExtra("roomId", 0);

        mInquiryList = new ArrayList<Inquiry>();
        mAdapter = new HallAdapter(this);
        mListView.setAdapter(mAdapter);

        requestData();
        mListView.setOnItemClickListener(new InfoItemClickListener(this));
        // From here on, packets from MessageManager reach onIQCallBack.
        MessageManager.getInstance().addCallBack((IQCallBack)this);
    }

    @Override
    public void onIQCallBack(Object packet) {
        if (ChatInfo.class.isInstance(packet)) {
            ChatInfo chat = (ChatInfo) packet;
            // For example, roomId 42 gives "42_y01". The dot turns on only for a chat whose
            // room_id equals this key and whose to_suffix is "xyr".
            String key = roomId + "_y01";
            if ("xyr".equals(chat.to_suffix)&&key.equals(chat.room_id)) {
                mDot.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // More pages are requested only while mCurrentPage is below totalPage and the network is
        // up. With no network, the load fails with a toast. Otherwise the counter has reached
        // totalPage, so load more is turned off and the load ends as a success.
        if(mCurrentPage < totalPage && DeviceUtil.isNetworkAvailable(this)) {
             requestData();
        } else  if (!DeviceUtil.isNetworkAvailable(this)) {
            showToast(R.string.network_error);
            mPtrl.finishLoading(1);
        } else {
            if(mCurrentPage >= totalPage){
                mPtrl.canLoadMore = false;
            } else {
                mPtrl.canLoadMore = true;
            }
            mPtrl.finishLoading(0);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        if(DeviceUtil.isNetworkAvailable(this)) {
            // Going back to page 0 makes the callback replace the list instead of appending to it.
            mCurrentPage = 0;
            requestData();
        } else {
            mPtrl.finishLoading(1);
            showToast(R.string.network_error);
        }
    }

    @Override
    public void onRightButtonClickListener(View v) {
        // The chat screen gets this room's roomId.
        Intent intent = new Intent(CinyiInquiryInfoActivity.this, ChatRoomActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mOnlyNotFull was set by the requestData call in onCreate. If the filter preference
        // changed while the screen was away, the list is cleared and fetched again from the first page.
        if(mOnlyNotFull.booleanValue() != SharePreferencesUtil.getBooleanPref(this, SharePreferencesUtil.prefsName, SharePreferencesUtil.onlyNoFullKey, true)){
            // The adapter still holds the old list until the callback for page 0 sets the new one.
            mInquiryList = new ArrayList<Inquiry>();
            mCurrentPage = 0;
            requestData();
        }
        // The stored value is a comma-separated list of chat keys, kept in this user's
        // preferences. If this room's key is not in it, the dot is hidden, even if onIQCallBack
        // turned it on earlier.
        String chatIds = SharePreferencesUtil.getStringPref(MyApplication.appContext, SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_cinyi_chat_ids", "");
        String  key = roomId + "_y01";
        if(StringUtil.containsItem(key, chatIds, ",")) {
            mDot.setVisibility(View.VISIBLE);
        } else {
            mDot.setVisibility(View.GONE);
        }
    }
}
