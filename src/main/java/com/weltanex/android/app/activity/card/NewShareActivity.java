/*
 * Shows the card-share messages the user has received. A message not yet accepted can be accepted
 * with a tap, and any message can be deleted from a long-press menu. The list loads with request
 * code 1 in onCreate and reloads whenever an IQ message of type 4 arrives. Accepting posts request
 * code 2, deleting posts REQUEST_MESSAGEDELETE, and onCallback handles the replies to all three.
 * Once setCardList has run with rows, shareCards and the adapter's shareCards are the same list
 * object, so removing a row through the adapter also removes it from shareCards.
 */
package com.weltanex.android.app.activity.card;

import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.ItemClickListener;
import com.weltanex.android.app.adapter.ShareCardAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.model.ShareCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.ShareCardListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注
 */
public class NewShareActivity extends CommonTitleActivity implements AdapterView.OnItemLongClickListener,ItemClickListener {

	private static final long serialVersionUID = 1L;
	String tag = "NewShareActivity";
	ListView listView;
	View emptyView;
	ArrayList<ShareCard> shareCards; 
	ShareCardAdapter adapter;
	/**
	 * Message id of the accept request in flight, or 0 when none. onClick ignores taps while it is
	 * non-zero.
	 */
	public int clickMessageId = 0;
	private static final int REQUEST_MESSAGEDELETE = 1002;
	/**
	 * List position of the long-pressed row. The delete menu item reads it.
	 */
	private int deleteIndex;
	/**
	 * Message id of the pending delete; the removal after a successful delete matches on it.
	 */
	private int deleteMessageId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.card_newshare_main);
		
		loadTitileView();
		mTitle.setText(R.string.new_share);
		
		listView = (ListView)findViewById(R.id.shareList);
		listView.setOnItemLongClickListener(this);
		emptyView = findViewById(R.id.share_tip);
		getCardList();
		// Registered after the first load has started, so each later type-4 message calls
		// getCardList again.
		IQManager.getInstance().addCallBack(this);
	}
	
	@Override
	public void onIQCallBack(Object response) {
		if (IQMessage.class.isInstance(response)) {
			IQMessage message = (IQMessage) response;
			super.onIQCallBack(message);
			// 收到新的名片分享时刷新列表
			if(message.type==4){
				getCardList();
			}
		}
	}
	
	private void getCardList(){
		List<RequestParameter> valuePairs = new ArrayList<RequestParameter>();
		// Only the first page of up to 200 messages is requested; this screen has no paging.
		valuePairs.add(new RequestParameter("page", "" + 1));
		valuePairs.add(new RequestParameter("rows", "" + 200));
		// Request code 1 sends the reply to the first case of onCallback.
		startHttpRequst("POST",AppConfig.getShareCardMsgListUrl, valuePairs,false,1,true,true);
	}
	@Override
	public void onCallback(String response, int requestCode,int resStatus) {
		switch (requestCode) {
		case 1:
			
			if (resStatus == 1) {
				// A successful reply sets "iq_share_card" to 0 in the user's preferences before
				// the body is parsed.
				SharePreferencesUtil.putIntPref(this, SharePreferencesUtil.getUserPrefsName(this), "iq_share_card", 0);
				ShareCardListJson shareJson = gson.fromJson(response, ShareCardListJson.class);
				if (shareJson != null && shareJson.header != null
						&& shareJson.header.status == 1) {
					if (shareJson.content != null && shareJson.content.messageList!=null) {
						// Kept in shareCards because onClick looks rows up here by position.
						shareCards = shareJson.content.messageList;
						setCardList(shareCards);
					}
				}
			}else{
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case 2:
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null
						 && baseJson.header.status == 1) {
					 // The accepted message is found by clickMessageId and marked messageStatus 1,
					 // then the list is rebound so the row shows the new status.
					 if(shareCards!=null && shareCards.size()>0){
						for(ShareCard s:shareCards){
							if(s.messageId==clickMessageId){
								s.messageStatus = 1;
								break;
							}
						}
						setCardList(shareCards);
					}
				}
			}else{
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			// Reset on every outcome, success or failure, so later taps are accepted again.
			clickMessageId = 0;
			break;
		case REQUEST_MESSAGEDELETE:
			if (resStatus == 1) {
				if (baseJson != null && baseJson.header != null
						&& baseJson.header.status == 1) {
					// The row is matched by message id, so a reload in between cannot shift it.
					for (int i = 0; i < adapter.shareCards.size(); i++) {
						if (adapter.shareCards.get(i).messageId == deleteMessageId) {
							adapter.shareCards.remove(i);
							break;
						}
					}
					adapter.notifyDataSetChanged();
					// When the last row is removed, the empty tip replaces the list, as
					// setCardList does for an empty list.
					if(adapter.shareCards.size() == 0){
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					}
				} else {
					// The request went through but the header status was not 1.
					this.showToast(R.string.message_delete_failure);
				}
			} else {
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}
	
	private void attentionCard(int id){
		List<RequestParameter> valuePairs = new ArrayList<RequestParameter>();
		valuePairs.add(new RequestParameter("messageId", ""+id));
		startHttpRequst("POST",AppConfig.acceptShareCardUrl, valuePairs,true,2,true,true);
	}
	/**
	 * The adapter is created once, on the application context, with this activity as its click
	 * listener. A non-empty list becomes the adapter's data and is bound again. A null or empty
	 * list only swaps in the empty tip and leaves the adapter's data unchanged.
	 */
	private void setCardList(ArrayList<ShareCard> list){
		if(adapter==null){
			adapter = new ShareCardAdapter(this.getApplicationContext());
			adapter.clickListener=this;
		} 
		Logger.logDebug("cheng","--------list="+list);
		if(list!=null && list.size()>0){
			Logger.logDebug("cheng","--------list="+list.size());
			adapter.shareCards = list;
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		} else {
			Logger.logDebug("cheng","--------null----");
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View view, int cId, int code) {
		// cId is a row position. The size check skips positions past the end of shareCards, and
		// only a message with messageStatus 0 sends an accept.
		if(shareCards!=null && shareCards.size()>cId){ 
			if(clickMessageId!=0) return;
			ShareCard e = shareCards.get(cId);
			if(e.messageStatus==0){
				clickMessageId = e.messageId;
				attentionCard(e.messageId);
			} 
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item id 0 is the only entry, and onContextItemSelected matches it.
		menu.add(0, 0, 0, getString(R.string.message_delete));
	}
	
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// deleteIndex was set by onItemLongClick. The id is read from the adapter's list, the
			// same list the delete reply edits.
			deleteMessage(adapter.shareCards.get(deleteIndex).messageId);
			break;
		}
		return true;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> adapter, View view,
			int position, long id) {
		// The menu is registered and opened on each long press. deleteIndex is stored before the
		// user can pick the item, because that choice arrives later in onContextItemSelected.
		// Returning true consumes the long press.
		registerForContextMenu(listView);
		openContextMenu(listView);
		deleteIndex = position;
		return true;
	}
	
	/**
	 * 删除消息
	 * @param messageId 消息id
	 */
	private void deleteMessage(int messageId) {
		// Stored so the reply can find the row by id.
		deleteMessageId = messageId;
		List<RequestParameter> valuePairs = new ArrayList<RequestParameter>();
		valuePairs.add(new RequestParameter("messageId", String.valueOf(messageId)));
		// REQUEST_MESSAGEDELETE sends the reply to the delete case of onCallback.
		startHttpRequst("POST", AppConfig.deleteMsgUrl, valuePairs, true, REQUEST_MESSAGEDELETE, false, true);
	}

}
