/*
 * Searches the members of one room by keyword with paged POST requests (request code 1) and shows
 * them in a pull-to-refresh list through MedicalAdapter. A long press can open showRemoveConfirm,
 * and onCallback handles the removal reply under code 2 by closing that dialog. afterTextChanged
 * switches the button label between search and cancel, and onClick reads the label to choose
 * between searching and closing. page is a zero-based count of loaded pages; loadMemberList sends
 * page + 1, and setData uses page and totalPage to replace or append rows and set canLoadMore.
 */
package com.weltanex.android.app.activity.cinyiinquiry;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.MedicalAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.InquiryManageMedical;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.CinyiMemberListJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.refresh.PullToRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SearchMemberActivity extends BaseActivity implements TextWatcher, PullToRefreshLayout.OnRefreshListener{

	private static final long serialVersionUID = 1L;

	private final static int MSG_GET_DATE = 1;
    private final static int MSG_Complete = 2;
    private final static int MSG_GET_DATE_FIRST = 3;
    
    PullToRefreshLayout refreshLayout;
    ListView listView;
    TextView emptyTip;
    TextView searchButton;
    EditText searchInput;
    /**
     * Read from the intent in onCreate; it is 0 when the extra is missing, and it is sent with
     * every search.
     */
    int roomId;
    
    /**
     * Kept so that onCallback can dismiss the dialog once the removal reply succeeds.
     */
    Dialog confirmDialog;
    
    /**
     * Pages already loaded, zero before any reply; the request sends page + 1.
     */
    int page = 0;
    int totalPage;
    ArrayList<InquiryManageMedical> memberList;
    MedicalAdapter memberAdapter;
	
    
    
	/**
	 * Rows requested per page, sent as "rows".
	 */
	int pageSize = 20;
	int retryCount = 0;
	int loadCount = 0; 
	
	/**
	 * Merges one reply into memberList and moves the paging state on; it is called from
	 * onCallback, and with null after a failed first page.
	 */
	private void setData(ArrayList<InquiryManageMedical> list) {
        Logger.logDebug("InquiryHallActivity", "---setData---mCurrentPage=" + page
                + ";mTotalPage=" + totalPage);
        
        // Page 0 replaces the list, so a new search or refresh drops old rows. Later pages append,
        // creating the list first if it is null.
        if (page == 0) {
        	memberList = list;
        } else {
        	if (memberList == null) {
        		memberList = new ArrayList<InquiryManageMedical>();
            }

            if (list != null) {
            	memberList.addAll(list);
            }
        }
        memberAdapter.medicals = memberList;
        
        // Example with totalPage 2: the page-0 reply sets page to 1 with load-more on. The page-1
        // reply sets page to 2 and turns load-more off.
        if (page >= (totalPage - 1)) {
            refreshLayout.canLoadMore = false;
            if (page == totalPage - 1) {
                page++;
            }
        } else {
            page++;
            refreshLayout.canLoadMore = true;
        }

        //显示列表项或者空态
        if (memberList != null && memberList.size() > 0) {
            emptyTip.setVisibility(View.GONE);
        } else {
            emptyTip.setText(R.string.cinyiinquiry_no_member);
            emptyTip.setVisibility(View.VISIBLE);
        }
        
        memberAdapter.notifyDataSetChanged();
    }
	
	final Handler mHandler = new SearchMemberHandler(this);

	final void loadMemberList() {
		List<RequestParameter> postParameters = new ArrayList<RequestParameter>();

        postParameters.add(new RequestParameter("page", (page + 1) + ""));
        postParameters.add(new RequestParameter("rows", pageSize + ""));
        postParameters.add(new RequestParameter("roomId", roomId + ""));
        postParameters.add(new RequestParameter("key", searchInput.getText()
				.toString().trim()));
        
		// Request code 1 selects the member-list branch in onCallback.
		startHttpRequst("POST", AppConfig.searchCinyiRoomMemberListUrl,
				postParameters, false, 1, true, false);
	}
	
	/**
	 * The tapped position goes to RemoveMemberConfirmListener. The dialog is stored so the removal
	 * reply can close it.
	 */
	final void showRemoveConfirm(int position){
		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		confirm.setMessage(R.string.cinyiinquiry_remove_member);
		confirm.setNegativeButton(R.string.cancel,
				new DismissDialogListener(this));
		confirm.setPositiveButton(R.string.confirm,
				new RemoveMemberConfirmListener(this, position));
		
		confirmDialog = confirm.create();
		confirmDialog.show();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Any non-whitespace input shows the search label; empty or whitespace-only input shows
		// cancel, and onClick then closes the screen.
		if (s != null && s.toString() != null && s.toString().trim().length() > 0) {
			searchButton.setText(R.string.cinyiinquiry_list_search);
		}else{
			searchButton.setText(R.string.cancel);
		}
	}
	
	@Override
    public void onCallback(String res, int code, int statusCode) {
        super.onCallback(res, code, statusCode);
        switch (code) {
        case 1://加载人员列表
        {
        	Logger.logDebug("InquiryHallActivity", "----------------code=" + code
                    + ";resStatus=" + statusCode);
            if (statusCode == 1) {
                CinyiMemberListJson memberListJson = gson.fromJson(res,
                        CinyiMemberListJson.class);
                if (memberListJson != null && memberListJson.header != null
                        && memberListJson.header.status == 1
                        && memberListJson.content != null) {
                    totalPage = memberListJson.content.totalPage;                    
                    setData(memberListJson.content.medicalStaffList);
                }
                
                // After a successful reply the label returns to cancel, so the next tap closes the
                // screen unless the text is edited again.
                searchButton.setText(R.string.cancel);
                refreshLayout.finishLoading(0);
            } else {
                refreshLayout.finishLoading(1);
                
                showToast(NetErrorMessages.getErrorMessage());

                // A failed first page still goes through setData, so the no-member tip is shown.
                if (page == 0) {
                    setData(null);
                }
            }
        }
            break;
        // The dialog closes only when the header status is 1. The member list is not reloaded in
        // this branch.
        case 2://删除成员
        {
        	if (statusCode == 1) {
        		baseJson = gson.fromJson(res,
        				BaseJson.class);
                if (baseJson != null && baseJson.header != null
                        && baseJson.header.status == 1) {
                	
                	if(confirmDialog != null){
                		confirmDialog.dismiss();
                	}
                }
        	} else {
            	showToast(NetErrorMessages.getErrorMessage());
            }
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
		case R.id.medical_search_cancel:
			// Matches the label against the search string; any other label hides the keyboard and
			// finishes the activity.
			if(searchButton.getText().toString().equals(getString(R.string.cinyiinquiry_list_search))){
				// Blank input shows a toast only. With network, page resets to 0 so the reply
				// replaces the list. Without network, loading ends with result 1 and a toast is
				// shown.
				if(StringUtil.isBlank(searchInput.getText().toString().trim())){
					showToast(R.string.input_something);
				}else if(DeviceUtil.isNetworkAvailable(SearchMemberActivity.this)){
					page = 0;
					loadMemberList();
					DeviceUtil.hideKeyboard(SearchMemberActivity.this);
				}else{
					refreshLayout.finishLoading(1);
					showToast(R.string.network_error);
				}
				
			}else{
				DeviceUtil.hideKeyboard(SearchMemberActivity.this);
				finish();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_member_main);
		roomId = getIntent().getIntExtra("roomId", 0);
		searchInput = (EditText) findViewById(R.id.search);
		refreshLayout = (PullToRefreshLayout) findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(this);
		listView = (ListView) findViewById(R.id.hallListview);
		emptyTip = (TextView) findViewById(R.id.share_tip);
		searchButton = (TextView) findViewById(R.id.medical_search_cancel);
		searchButton.setOnClickListener(this);
		
		// The adapter starts without rows; setData assigns its medicals list after each reply.
		memberAdapter = new MedicalAdapter(getApplicationContext());
        listView.setOnItemClickListener(new MedicalItemClickListener(SearchMemberActivity.this));
        listView.setOnItemLongClickListener(new MemberItemLongClickListener(SearchMemberActivity.this));
        listView.setAdapter(memberAdapter);
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(SearchMemberActivity.this));
        searchInput.addTextChangedListener(SearchMemberActivity.this);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Loads the next page only while page is below totalPage and the network is up. Otherwise
		// it shows a network toast and ends with result 1, or resets canLoadMore and ends with
		// result 0.
		if (page < totalPage && DeviceUtil.isNetworkAvailable(SearchMemberActivity.this)) {
			loadMemberList();
        } else {
            if (!DeviceUtil.isNetworkAvailable(SearchMemberActivity.this)) {
                showToast(R.string.network_error);
                refreshLayout.finishLoading(1);
            } else {
            	if (page >= totalPage) {
                    refreshLayout.canLoadMore = false;
                } else {
                    refreshLayout.canLoadMore = true;
                }
            	refreshLayout.finishLoading(0);
            }
        }
	}
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (DeviceUtil.isNetworkAvailable(SearchMemberActivity.this)) {

    		// A refresh starts again from the first page, so setData replaces the rows.
    		page = 0;
			loadMemberList();
    		
        } else {
        	refreshLayout.finishLoading(1);
            showToast(R.string.network_error);
        }
	}
	@Override
    protected void onPause() {
        // Ends any pull or load animation before the activity pauses.
        refreshLayout.finishLoading(0);

        super.onPause();
    }
}
