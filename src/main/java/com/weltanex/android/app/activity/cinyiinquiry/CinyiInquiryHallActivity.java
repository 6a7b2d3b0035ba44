/*
 * Shows the rooms the user created and the rooms the user joined as two lists, each in its own
 * section, filled from one server request. onResume sends the hall request on every return to the
 * screen, and onCallback puts each non-empty list into its adapter and shows that list's section.
 * The right title button sends a request that checks whether a room may be created, and the screen
 * opens the create screen only if the server allows it. Tapping the league view opens the league
 * list. Both request codes come back through the shared onCallback, which parses responses with
 * the base class's gson and baseJson.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.CinyiCreateAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.CinyiCreateModel;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.CinyiInquiryHallJson;

import java.util.ArrayList;

/**
 * @function 次一会诊大厅
 */
public class CinyiInquiryHallActivity extends CommonTitleActivity {

    /**
     * Request codes sent with startHttpRequst and matched again in onCallback to tell the two
     * responses apart.
     */
    private static final int                  REQUEST_CINYIHALL       = 10004;     //大厅列表
    private static final int                  REQUEST_CREATECINYI     = 100025;    //能否创建会诊室

    /**
     * Built in onCreate and kept for the life of the screen. Each response hands them new data
     * through setModels.
     */
    CinyiCreateAdapter mCreateAdpter;
    CinyiCreateAdapter mJoinAdpter;

    private ListView                     mCreateListView;
    private ListView                     mJoinListView;
    private View                            mLeagueView;
    private View                            mCreateView;
    private View                            mJoinView;

    /**
     * Each hall response replaces these fields with the lists it parsed, so the adapters get new
     * data through setModels rather than through these fields.
     */
    private ArrayList<CinyiCreateModel>                 mCreateList;
    private ArrayList<CinyiCreateModel>                 mJoinList;

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        super.onCallback(response, requestCode, resStatus);
        switch (requestCode) {
            case REQUEST_CINYIHALL:
            	// Any resStatus other than 1 shows the generic network message. A body whose
            	// header status is not 1 changes nothing.
            	if(resStatus == 1){
            		CinyiInquiryHallJson content = gson.fromJson(response, CinyiInquiryHallJson.class);
                    // Sections change only when the parsed body, its content and a header status
                    // of 1 are all present.
                    if( content != null && content.content != null && content.header.status == 1 ) {
                        // cinyi inquiry create list
                        mCreateList = content.content.createdList;
                        // A non-empty list shows its section and refreshes its adapter. An empty
                        // list hides the whole section and leaves the adapter's earlier models in
                        // place.
                        if ( mCreateList.size() > 0 ) {
                            mCreateView.setVisibility(View.VISIBLE);
                            mCreateAdpter.setModels(mCreateList);
                            mCreateAdpter.notifyDataSetChanged();
                        } else {
                            mCreateView.setVisibility(View.GONE);
                        }

                        mJoinList = content.content.joinedList;
                        if ( mJoinList.size() > 0 ) {
                            mJoinView.setVisibility(View.VISIBLE);
                            mJoinAdpter.setModels(mJoinList);
                            mJoinAdpter.notifyDataSetChanged();
                        } else {
                            mJoinView.setVisibility(View.GONE);
                        }
                    }
            	}else{
            		this.showToast(NetErrorMessages.getErrorMessage());
            	}
                break;
            case REQUEST_CREATECINYI:
            	if(resStatus == 1){
            		// The create check reads the shared baseJson instead of parsing response here.
            		// Only header status 1 opens the create screen; any other status leaves the
            		// hall shown.
            		if ( baseJson != null && baseJson.header != null && baseJson.header.status == 1 ) {
                        Intent intent = new Intent(CinyiInquiryHallActivity.this, CreateCinyiInquiryRoomActivity.class);
                        startActivity(intent);
                    }
            	}else{
            		this.showToast(NetErrorMessages.getErrorMessage());
            	}
                break;
        }
    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout. Both
     * list sections start hidden, so nothing shows until a response has items.
     */
    private void initViews() {
        loadTitileView();
        setHeaderTitle(R.string.cinyiinquiry_hall_title);
        setRightText(R.string.cinyiinquiry_hall_to_create);
        mLeagueView = findViewById(R.id.cinyiinquiry_hall_league_view);
        // Clicks on the league view go to this activity's onClick.
        mLeagueView.setOnClickListener(this);

        mCreateView = findViewById(R.id.cinyiinquiry_hall_create_view);
        mCreateView.setVisibility(View.GONE);
        mCreateListView = (ListView) findViewById(R.id.cinyiinquiry_hall_create_listview);

        mJoinView = findViewById(R.id.cinyiinquiry_hall_join_view);
        mJoinView.setVisibility(View.GONE);
        mJoinListView = (ListView) findViewById(R.id.cinyiinquiry_hall_join_listview);
    }

    private void setCanCreateStatusData() {
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        // Sends no parameters. The answer is handled in the REQUEST_CREATECINYI case of
        // onCallback.
        startHttpRequst("POST", AppConfig.canCreateCinyiRoomUrl, params, false, REQUEST_CREATECINYI, true, true);
    }

    private void getHallData(){
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.getCinyiRoomListOfHallUrl, params, false, REQUEST_CINYIHALL, true, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Only the league view is handled here. Every other click is left to the base class's
            // onClick.
            case R.id.cinyiinquiry_hall_league_view:
                Intent intent = new Intent(CinyiInquiryHallActivity.this, LeagueListActivity.class);
                startActivity(intent);
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cinyiinquiry_hall_main);
        initViews();

        // The adapters start with empty lists so that both list views have an adapter before the
        // first response arrives.
        mCreateList = new ArrayList<CinyiCreateModel>();
        mJoinList = new ArrayList<CinyiCreateModel>();
        mCreateAdpter = new CinyiCreateAdapter(this, mCreateList);
        mJoinAdpter = new CinyiCreateAdapter(this, mJoinList);
        mCreateListView.setAdapter(mCreateAdpter);
        mJoinListView.setAdapter(mJoinAdpter);

        mCreateListView.setOnItemClickListener(new HallCreateItemClickListener(this));
        mJoinListView.setOnItemClickListener(new HallJoinItemClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting these fields does not clear the adapters. The old rows stay visible until the
        // new response replaces them.
        mCreateList = new ArrayList<CinyiCreateModel>();
        mJoinList = new ArrayList<CinyiCreateModel>();
        getHallData();
    }

    @Override
    public void onRightButtonClickListener(View v) {
        setCanCreateStatusData();
    }
}
