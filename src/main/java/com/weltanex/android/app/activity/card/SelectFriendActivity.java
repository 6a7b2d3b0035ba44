/*
 * Lets the user pick a friend to receive the card passed in the intent as "senyintcard". onCreate
 * fetches the friend list. The reply keeps only friends with status 1, derives each one's sort
 * key, sorts them and marks the first friend of each key for the alphabet bar. shareDialog stores
 * selectedIndex and asks for confirmation. Its OK button calls shareCardTo, and a successful share
 * opens CardInfoActivity and closes this screen. mList is the list that both the adapter and the
 * share code index by position.
 */
package com.weltanex.android.app.activity.card;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.weltanex.android.app.CommonTitleActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.adapter.FriendAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.model.FriendComparator;
import com.weltanex.android.app.model.MyFriend;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.FriendListJson;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.widget.QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 选择要分享名片的好友
 */
public class SelectFriendActivity extends CommonTitleActivity {

	private static final long serialVersionUID = 1L;
	private ListView mListview;
	private QuickAlphabeticBar mAlphaMember;
	private TextView mMemberQuickText;
	private FriendAdapter mHotNewsAdapter;
	private ArrayList<MyFriend> mList;
    private TextView mNull;
    private View mVisibleView ;
    String tag = "SelectFriendActivity";
    /**
     * The card being shared; shareDialog and shareCardTo read its name and id.
     */
    WeltanexCard card;
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_friend_main);

        card = (WeltanexCard)this.getIntent().getSerializableExtra("senyintcard");
        initViews();
        getFriendListData();
	 }

	 /**
	  * A single Dialog reused for every selection; shareDialog creates it the first time it runs.
	  */
	 private Dialog shareDialog;
     @Override
     protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing is dismissed so its window does not outlive the activity.
        if(shareDialog!=null && shareDialog.isShowing()){
    		shareDialog.dismiss();
    	}
     }
	 
	private void initViews() {
		loadTitileView();
		setHeaderTitle(R.string.select_friend);
		
		mNull = (TextView) this.findViewById(R.id.friend_null);
		mVisibleView = this.findViewById(R.id.friend_visible);
		mList = new ArrayList<MyFriend>();

			// setAlpha clears this map, so initViews must run before the friend-list reply
			// arrives, as onCreate arranges.
			mMemberContactIdMap = new HashMap<String, MyFriend>();
			mListview = (ListView) this.findViewById(R.id.listview_hot);
		
			mListview.setOnItemClickListener(new SelectFriendItemClickListener(this));
			mAlphaMember = (QuickAlphabeticBar) this.findViewById(R.id.fast_scroller);
			mAlphaMember.setTouchActionListener(new SelectFriendLetterBarListener(this));
			mMemberQuickText = (TextView) this.findViewById(R.id.fast_position);
			mAlphaMember.setDialogText(mMemberQuickText);
			mAlphaMember.setListView(mListview);

	}
	
	private static final int REQUEST_FRIENDLIST = 3010;
	private static final int REQUEST_SHARE_CARD = 3008;
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch(requestCode){
		case REQUEST_FRIENDLIST:
			if (resStatus == 1) {
				FriendListJson json = gson.fromJson(response, FriendListJson.class);
				if (json != null && json.header != null && json.header.status == 1) {
					mList = json.content.friendList;
					// The empty text appears only when the server list has no entries; filtering
					// by status happens afterwards.
					if(json.content.friendList.size()==0){
						mVisibleView.setVisibility(View.GONE);
						mNull.setVisibility(View.VISIBLE);
					} else {
						mVisibleView.setVisibility(View.VISIBLE);
						mNull.setVisibility(View.GONE);
				
						// Rebuilt so that only friends with status 1 are kept, each copied into a
						// new MyFriend.
						mList = new ArrayList<MyFriend>();
						for(int i=0;i<json.content.friendList.size();i++){
							if(json.content.friendList.get(i).status == 1){
								MyFriend f = new MyFriend();
								f.displayName = json.content.friendList.get(i).displayName;
								f.displayNameSpell = json.content.friendList.get(i).displayNameSpell;
								f.headUrl = json.content.friendList.get(i).headUrl;
								f.friendUid = json.content.friendList.get(i).friendUid;
								f.roleId = json.content.friendList.get(i).roleId;
								// An empty displayNameSpell gives the sortKey "#".
								f.englishName = f.displayNameSpell.toLowerCase();
								// Example: a spelling of "Zhangsan" gives englishName "zhangsan"
								// and sortKey "z".
								f.sortKey = f.displayNameSpell.isEmpty() ? "#" : f.displayNameSpell.substring(0,1).toLowerCase();
								f.status = json.content.friendList.get(i).status;
								// A sort key made only of digits, such as "3" from a spelling that
								// starts with 3, is grouped under "#" together with empty
								// spellings.
								Pattern pattern = Pattern.compile("^[0-9]*$");
								Matcher isNum = pattern.matcher(f.sortKey);
								if( isNum.matches() ){
									f.sortKey = "#";
								}
								mList.add(f);
								
							}
						}
						// Sorting and the group flags must be set before the adapter builds its
						// letter index from mList.
						setAlpha();
				
						// The adapter receives mList and the letter bar, then builds its letter
						// index.
						mHotNewsAdapter = new FriendAdapter(this,mList,mAlphaMember);
						mHotNewsAdapter.buildAlphaIndex();
				 
						mListview.setAdapter(mHotNewsAdapter);
					}
				} 
			} else {
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case REQUEST_SHARE_CARD:
			if (resStatus == 1) {
			
				if (baseJson != null && baseJson.header != null && baseJson.header.status == 1) {
					if(shareDialog!=null && shareDialog.isShowing()){
						shareDialog.dismiss();
					}
					showToast(R.string.share_success);

					// Success closes the dialog, shows a toast and opens CardInfoActivity with
					// share_result true, then finishes this screen.
					Intent intent = new Intent(this, CardInfoActivity.class);
					intent.putExtra("share_result", true);
					startActivity(intent);					
					finish();
				} 
			} else {
				this.showToast(NetErrorMessages.getErrorMessage());
			}
			break;		
		}
	}
	
	private void getFriendListData(){
		ArrayList<RequestParameter> lists = new ArrayList<RequestParameter>();	
		startHttpRequst("POST", AppConfig.getFriendListUrl, lists, true,REQUEST_FRIENDLIST, true, true);
	}
	
	private Map<String, MyFriend> mMemberContactIdMap = null;
	private void setAlpha(){
		FriendComparator comparator = new FriendComparator();
		// After sorting with FriendComparator, the first friend found for each sortKey gets alpha
		// 1 and is recorded in mMemberContactIdMap; later friends with the same key are left as
		// they are. The map is cleared first so keys from an earlier list do not block marking.
		Collections.sort(mList, comparator);
		int count = mList.size();

		mMemberContactIdMap.clear();
		for (int i = 0; i<count;i++){
			MyFriend contact = mList.get(i);
			if (!mMemberContactIdMap.containsKey(contact.sortKey)) {
				mMemberContactIdMap.put(contact.sortKey,contact);
				contact.alpha = 1;
			}
		}
	}
	 
		/**
		 * A fresh view is inflated on each call, and its OK and cancel buttons are routed to this
		 * activity's onClick. selectPosition is saved in selectedIndex for shareCardTo. The title
		 * is filled with the card name and the chosen friend's displayName.
		 */
		public void shareDialog(int selectPosition){
			if (card == null)
				Logger.logDebug(tag, "mCard = " + card);

			if(shareDialog==null)
				shareDialog = new Dialog(this,R.style.weltanexCommonDialog);
			
			this.selectedIndex = selectPosition;
			View view = this.getLayoutInflater().inflate(R.layout.prompt_share_to, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

			view.findViewById(R.id.ok).setOnClickListener(this);
			view.findViewById(R.id.cancel).setOnClickListener(this);
			TextView dialogTile = (TextView)view.findViewById(R.id.dialog_title);
			
			Logger.logDebug(tag, "mCard = " + (card.cardName+";display=" + mList.get(selectPosition).displayName));
			String msg = String.format(getString(R.string.sure_share_card_to), (card.cardName+""), (mList.get(selectPosition).displayName+""));
			dialogTile.setText(msg);
			shareDialog.setContentView(view,params);
			// Only the buttons close the dialog; a touch outside it does not.
			shareDialog.setCanceledOnTouchOutside(false);
			shareDialog.show();
		}

	/**
	 * Stays -1 until shareDialog sets it.
	 */
	private int selectedIndex = -1;
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch(view.getId()){
		case R.id.ok:
			// The dialog stays open until the share reply succeeds.
			shareCardTo();
			break;
		case R.id.cancel:
			if(shareDialog!=null)
				shareDialog.dismiss();
			break;
		}
	}
	 
	private void shareCardTo(){
		
    	List<RequestParameter> valuePairs = new ArrayList<RequestParameter>();
		// selectedIndex points into mList, the filtered and sorted list that was given to the
		// adapter.
		valuePairs.add(new RequestParameter("friendUid", ""+mList.get(selectedIndex).friendUid));
		valuePairs.add(new RequestParameter("cardId", ""+card.cardId));
		// REQUEST_SHARE_CARD sends the reply to the share case of onCallback.
		startHttpRequst("POST",AppConfig.shareCardUrl, valuePairs,false,REQUEST_SHARE_CARD,true,true);
        
    }
}
