/*
 * Shows the paged list of incoming friend requests, lets the user accept or delete one, and
 * reloads when a friend-request IQ push arrives. Each network action goes through startHttpRequst
 * with its own request code. onCallback dispatches on that code: the list fetch appends a page to
 * friendMsgList, accept sets the clicked message's status to 1, and delete removes the row at
 * deleteIndex. Pulling from the end of the list raises pageIndex to load more, and a type 3 IQ
 * message resets paging and refetches. The long-press listener writes deleteIndex before the
 * context menu handler reads it.
 */
package com.weltanex.android.app.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendApplyMessageAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.NewFriendMsg;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.NewFriendMsgListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshBase;
import com.weltanex.android.app.widget.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新的朋友
 */
public class NewFriendMsgListActivity extends CommonTitleActivity implements FriendApplyMessageAdapter.FriendItemClickCallback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final long serialVersionUID = 1L;
	private static final String TAG = "NewFriendMsgListActivity"; 
    /**
     * Request codes that onCallback uses to tell the three HTTP replies apart; each must stay
     * distinct.
     */
    private static final int REQUEST_FRIENDS_MSG_LIST_CODE = 1000;
    private static final int REQUEST_FRIENDS_ACCEPT_CODE = 1001;
    private static final int REQUEST_MESSAGEDELETE = 1002; 
    
    PullToRefreshListView mListView;
    private ArrayList<NewFriendMsg> friendMsgList;
    FriendApplyMessageAdapter friendMsgListAdapter; 
    /**
     * One-based page requested next. It is raised on pull-up, lowered again after a failed fetch,
     * and reset to 1 by a type 3 IQ push.
     */
    private int pageIndex = 1;
    
    /**
     * Row whose accept request is in flight. It stays -1 until the first accept, and the accept
     * reply reports failure while it is negative.
     */
    private int mClickPosition = -1;
    
    private View mLoadMoreLayout;
    /**
     * Adapter index of the message chosen by long press. It selects the messageId to delete and
     * the row to remove when the delete succeeds.
     */
    int deleteIndex;
    
    /**删除消息**/
    private void deleteMessage(int messageId) {
		List<RequestParameter> paraList = new ArrayList<RequestParameter>();
		paraList.add(new RequestParameter("messageId", String.valueOf(messageId)));
		startHttpRequst("POST", AppConfig.deleteMsgUrl, paraList, true, REQUEST_MESSAGEDELETE, false, true);
	}
 
	private void initViews() { 
    	loadTitileView();
        setHeaderTitle(R.string.friend_new);
        
        friendMsgListAdapter = new FriendApplyMessageAdapter(this);
        mListView = (PullToRefreshListView) findViewById(R.id.notice_list_view);
        
        setRightView();
        setRightViewText(R.string.friend_add);
        setRightIconImage(R.drawable.add_icon);
        
        mListView.setOnRefreshListener(this);
        // Only pull-from-end is enabled, so pulling acts as load-more; onPullDownToRefresh does
        // nothing.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setAdapter(friendMsgListAdapter);
        friendMsgListAdapter.setItemClickListener(this);
        mListView.setEmptyView(findViewById(R.id.no_new_friend));
        //加载页面数据
        upgradeFriendMessage();
    }

    /**
     * Fetches the page held in pageIndex; the reply arrives in onCallback under
     * REQUEST_FRIENDS_MSG_LIST_CODE.
     */
    private void upgradeFriendMessage() {
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("page", String.valueOf(pageIndex)));
        startHttpRequst("POST", AppConfig.getNewFriendMsgListUrl, paraList, true, REQUEST_FRIENDS_MSG_LIST_CODE, true, true);
    }

    @Override
    public void OnFriendItemClick(int position) {
        Logger.logDebug(TAG, "position = " + position);
        // position indexes friendMsgList directly. It is stored so the accept reply marks that
        // same message.
        NewFriendMsg friendMsg = friendMsgList.get(position);
        List<RequestParameter> paraList = new ArrayList<RequestParameter>();
        paraList.add(new RequestParameter("messageId", String.valueOf(friendMsg.messageId)));
        mClickPosition = position;
        startHttpRequst("POST", AppConfig.acceptFriendUrl, paraList, true, REQUEST_FRIENDS_ACCEPT_CODE, false, true);
    }

    @Override
    public void onCallback(String response, int requestCode, int resStatus) {
        if (requestCode == REQUEST_FRIENDS_MSG_LIST_CODE) {
            // Every answer ends the pull, so the list can be pulled again.
            mListView.onRefreshComplete();
            if (resStatus != 1) {
                showToast(NetErrorMessages.getErrorMessage());
                // Undoes the pull-up increment so the same page is requested next time; this
                // branch never lowers pageIndex below 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                // Each early exit calls the base handler itself and returns, so the base handler
                // runs exactly once per reply, just as on the fall-through path at the end.
                super.onCallback(response, requestCode, resStatus);
                return;
            }
            // A successful fetch resets the iq_add_friend preference to 0 in the user's prefs
            // file.
            SharePreferencesUtil.putIntPref(this, SharePreferencesUtil.getUserPrefsName(this),
                "iq_add_friend", 0);
            NewFriendMsgListJson body = gson.fromJson(response, NewFriendMsgListJson.class);
            if(body == null){
            	super.onCallback(response, requestCode, resStatus);
            	return;
            }
            // An empty page leaves both the list and the pull mode unchanged.
            if (body.content.messageList == null || body.content.messageList.size() <= 0) {
                super.onCallback(response, requestCode, resStatus);
                return;
            }
            // The first page becomes the backing list, and later pages append to it. After two
            // pages of 20 rows, for example, the adapter holds 40.
            if (friendMsgList == null) {
                friendMsgList = body.content.messageList;
            } else {
                friendMsgList.addAll(body.content.messageList);
            }
            // Pulling is turned off once the fetched page reaches totalPage. For example, page 3
            // of 3 disables it, while page 2 of 3 keeps it on.
            if (pageIndex >= body.content.totalPage) {
                mListView.setMode(PullToRefreshBase.Mode.DISABLED);
            }
            friendMsgListAdapter.setMessages(friendMsgList);
            friendMsgListAdapter.notifyDataSetChanged();
        } else if (REQUEST_FRIENDS_ACCEPT_CODE == requestCode) {
            // Failure is shown when the reply failed or no row has been clicked yet.
            if (resStatus != 1 || mClickPosition < 0) {
                showToast(getString(R.string.friend_accept_failure));
            } else {
                // Marks the clicked request as accepted (status 1) so the adapter redraws that
                // row.
                if(friendMsgList.size()>0){
                	friendMsgList.get(mClickPosition).messageStatus = 1;
                }
                friendMsgListAdapter.notifyDataSetChanged();
            }
        }else if(REQUEST_MESSAGEDELETE == requestCode){
        	if (1 == resStatus) {
        		// A transport-level success (resStatus 1) still keeps the row unless the header status
        		// is also 1.
        		if(baseJson == null || baseJson.header == null || baseJson.header.status != 1){
        			showToast(R.string.message_delete_failure);
        		} else {
        			// Removes the row at the long-pressed index, the same row whose messageId was
        			// sent.
        			friendMsgList.remove(deleteIndex);
        			friendMsgListAdapter.notifyDataSetChanged();
        		}
        	} else {
        		showToast(NetErrorMessages.getErrorMessage());
			}
        }
        super.onCallback(response, requestCode, resStatus);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_apply_message_list);
        // Registers this activity for IQ pushes, which arrive in onIQCallBack.
        IQManager.getInstance().addCallBack(this);
        initViews();
        // The tap and long-press handlers both shift positions down by one before indexing the
        // adapter.
        mListView.setOnItemClickListener(new NewFriendMsgItemClickListener(this));
        mListView.setOnItemLongClickListener(new NewFriendMsgItemLongClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageIndex++;
        upgradeFriendMessage();
    }

    @Override
    public void onIQCallBack(Object obj) {
        if (IQMessage.class.isInstance(obj)) {
            IQMessage iqMessage = (IQMessage)obj;
            Logger.logDebug(TAG, "callBack content_type=" + iqMessage.contentType + ";type=" +iqMessage.type);
            // Type 3 triggers a full reload. The page counter, pull mode and list are reset before
            // page 1 is requested, so the reply fills an empty list instead of adding to old rows.
            if (iqMessage.type == 3) {
                pageIndex = 1;
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                if(friendMsgList != null){
            		friendMsgList.clear();
            	}
                upgradeFriendMessage();
            }
        }
    }
    
    @Override
    public void onRightViewClickListener(View rightView) {
    	super.onRightViewClickListener(rightView);
    	
    	Intent intent = new Intent(this, AddFriendActivity.class);
    	startActivity(intent);
    }
    
    @Override
    public void onLeftButtonClickListener(View leftView) {
    	finish();
    	super.onLeftButtonClickListener(leftView);
    }

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) { 
		// A single item with id 0, which onContextItemSelected maps to deletion.
		menu.add(0, 0, 0, getString(R.string.message_delete)); 
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) { 
		switch (item.getItemId()) { 
			case 0: 
	        	// Sends the delete for the long-pressed message. The row itself is removed only
	        	// when the reply succeeds.
	        	deleteMessage(friendMsgList.get(deleteIndex).messageId);
	            return true; 
			} 
		// Every menu item is reported as handled, whatever its id.
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		
		if (friendMsgList != null) {
			friendMsgList.clear();
		}
		
	}
}
