/*
 * Runs a two-tab inquiry chat screen, with each tab's list filled by room id from
 * ChatDataManager's local store. onResume, or onNewIntent for a different inquiry, requests the
 * conversation info. Its reply (request code 1 in onCallbackSecond) replaces inquiryInfo, lays out
 * the title, tabs, bottom bar and join button for the role string, may post the initial topic and
 * images, and then calls loadDatabase to fill the lists. Join, accept invitation, attention, video
 * switch, order, evaluable list and staff info each send a POST with their own request code, and
 * onCallbackSecond dispatches on that code. The orderPending, videoSwitchPending and
 * attentionPending flags each block a repeat request until its reply arrives.
 */
package com.weltanex.android.app.activity.inquiry;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity;
import com.weltanex.android.app.activity.inquirymanage.ThankyouListActivity;
import com.weltanex.android.app.activity.offline.PaidInvitationActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.activity.video.MedicalListActivity;
import com.weltanex.android.app.adapter.ChatListAdapter;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.ChatPersonInfo;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.EvaluableListJson;
import com.weltanex.android.app.protocol.json.InquiryManageJson;
import com.weltanex.android.app.protocol.json.InquiryPayJson;
import com.weltanex.android.app.protocol.json.InquiryTopicalJson;
import com.weltanex.android.app.protocol.json.MedicalJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.DropdownListView;
import com.weltanex.android.app.widget.ExpireView;

import java.util.ArrayList;
import java.util.List;

/**
 * 简单问题聊天页面
 */
public class InquiryChatActivity extends BaseChatActivity {

	private static final long serialVersionUID = 1L;
	/**
	 * Tag passed to every Logger.logDebug call in this class.
	 */
	String logTag="InquiryChatActivity";
	TextView leftTabView,rightTabView,attentionView,joinButton,powerText;
	TextView inquiryTitleView;
	View thanksButton,bottomBar,sendLayout2,joinLayout,titleContent;
	View videoLayout,offlineLayout;
	LinearLayout expireLayout;
	View joinView;
	ImageView helpImage,videoControlImage;
	String topic;
	String[] imageUrls,imageSizes;
	/**
	 * roomTipSent records that the local tip message is already at the top of the right list;
	 * orderPending blocks a second order request until the code 11 reply clears it.
	 */
	boolean roomTipSent = false,pendingLoad=false,orderPending;
	/**
	 * Set while a video switch request is in flight and cleared when the code 12 reply arrives.
	 */
	boolean videoSwitchPending;
	/**
	 * When true, the next successful conversation info reply posts the topic and images from the
	 * intent. The flag is then cleared, so a later reply posts nothing.
	 */
	boolean firstCreate =false;
	long createTime = 0;
	/**
	 * Join capacity and current member count. They keep the default of 5 and 0 until the first
	 * conversation info reply overwrites them, and a click on join_view compares them.
	 */
	int maxDoctorNum = 5, currentDoctorCount = 0;
	public int doctorCount;
	/**
	 * entryType comes from the intent extra "type" and entryCount from "count"; both are refreshed
	 * in onNewIntent.
	 */
	int entryType = 0,entryCount=0;
	public int messageId;
	/**
	 * Set by onNewIntent, which has already requested the conversation info, so the onResume that
	 * follows skips a second request.
	 */
	boolean skipManageLoad=false;
	/**
	 * Number of remote record fetches made since the lists were last rebuilt; loadDatabase fetches
	 * only while this is 0.
	 */
	int loadAttempts = 0;
	/**
	 * Blocks a second attention request until the code 9 reply arrives or the screen pauses.
	 */
	boolean attentionPending = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, and setFeatureInt can only
		// apply the custom title layout after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.inquiry_chat_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.inquiry_title);
		Logger.logDebug(logTag, "-------onCreate------");
		messageView=(TextView)findViewById(R.id.title_left);
		leftTabView=(TextView)findViewById(R.id.title_chat_left);
		statusText=(TextView)findViewById(R.id.title_right);
		rightTabView=(TextView)findViewById(R.id.title_chat_right);
		
		
		messageView.setOnClickListener(this);
		leftTabView.setOnClickListener(this);
		statusText.setOnClickListener(this);
		rightTabView.setOnClickListener(this);
		
		// Launch extras: entry mode and count, plus the topic, images, creation flag and time used
		// for the first post after creation.
		entryType=getIntent().getIntExtra("type", 0);
		entryCount=getIntent().getIntExtra("count", 0);
		joinView=findViewById(R.id.join_view);
		joinView.setOnClickListener(this);
		redDotLeft=(View)findViewById(R.id.left_dot);
		redDotRight=(View)findViewById(R.id.rihgt_dot);
		
		titleContent = findViewById(R.id.title_content);
		attentionView=(TextView)findViewById(R.id.title_attention);
		attentionView.setOnClickListener(this);
		inquiryTitleView=(TextView)findViewById(R.id.title_inquiry);
		
		topic=getIntent().getStringExtra("topic");
		imageUrls=getIntent().getStringArrayExtra("urlArray");
		imageSizes=getIntent().getStringArrayExtra("whArray");
		firstCreate=getIntent().getBooleanExtra("isFirstCreate",false);
		createTime=getIntent().getLongExtra("createTime", 0);
		messageId = getIntent().getIntExtra("messageId",0);
		
		inputEdit=(EditText)findViewById(R.id.inputText);
		inputEdit.setOnFocusChangeListener(new InquiryChatFocusListener(this));
		inputEdit.setOnClickListener(this);
		soundIcon=(ImageView)findViewById(R.id.soundBtn);
		thanksButton=findViewById(R.id.thanksBtn);
		clearButton=(ImageView)findViewById(R.id.picBtn);
		sendLayout=findViewById(R.id.sendBtn);
		picPanel=findViewById(R.id.pic_lay);
		bottomBar=findViewById(R.id.bottom);
		sendLayout2=findViewById(R.id.send_lay);
		joinLayout=findViewById(R.id.join_lay);
		joinButton=(TextView)findViewById(R.id.join_btn);
		powerText=(TextView)findViewById(R.id.power);
		expireLayout=(LinearLayout)findViewById(R.id.serverExpire);
		recordLayout = findViewById(R.id.voice_lay);
		soundPlayIcon = (ImageView)findViewById(R.id.voice_img);
		helpImage=(ImageView)findViewById(R.id.help);
		helpImage.setOnClickListener(this);
		videoControlImage=(ImageView)this.findViewById(R.id.video_control);
		offlineLayout=findViewById(R.id.offline_lay);
		offlineLayout.setOnClickListener(this);
		
		findViewById(R.id.picture_lay).setOnClickListener(this);
		findViewById(R.id.camera_lay).setOnClickListener(this);
		
		videoLayout=findViewById(R.id.video_lay);
		videoLayout.setOnClickListener(this);
		pressToSpeakText=(TextView)findViewById(R.id.soundText);
		pressToSpeakText.setOnTouchListener(this);
		thanksButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		sendLayout.setClickable(true);
		sendLayout.setOnClickListener(this);
		soundIcon.setOnClickListener(this);
		leftListView=(DropdownListView)findViewById(R.id.leftChatList);
		rightListView=(DropdownListView)findViewById(R.id.rightChatList);
		leftListView.loadMoreListener=this;
		rightListView.loadMoreListener=this;
		leftListView.setOnRefreshListenerHead(this);
		rightListView.setOnRefreshListenerHead(this);
		// The activity itself watches text changes, touch on the press-to-speak label, clicks and
		// list load/refresh events; the base class supplies those handlers.
		inputEdit.addTextChangedListener(this);
		inquiryId=getIntent().getIntExtra("inquiryId", 0);
		doctorCount=getIntent().getIntExtra("doctorCount", 0);
		initBase();
		// The bottom bar stays hidden until the conversation info reply has set up the
		// role-specific layout and shows it again.
		bottomBar.setVisibility(View.GONE);
		// Restores the IM uid and role from preferences when the shared static uid is not
		// positive.
		if(ImConfiguration.uid<=0){
			ImConfiguration.uid=SharePreferencesUtil.getUid(this);
			ImConfiguration.userRole=SharePreferencesUtil.getUserRole(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles its shared controls first; the switch below covers only the ids
		// owned by this screen.
		super.onClick(v);
		
		switch (v.getId()) {
		case R.id.title_attention:
			opAttentionType();
			break;

		case R.id.join_view:
			// Same condition that gives the button its join or accept label in the code 1 reply.
			// For role "0000", or an entryType of 0 with a role that isClientCode rejects, the
			// click opens CreateInquiryActivity instead.
			if(!"0000".equals(inquiryInfo.content.myRole)&&(entryType != 0||ChatDataManager.isClientCode(inquiryInfo.content.myRole))){
				if(entryType == 2){//同意邀请
					acceptInvalite(messageId);
				} else {
					// A full inquiry does nothing on click; the code 1 reply has already greyed
					// the button.
					if(currentDoctorCount < maxDoctorNum){//可加入的情况
						getJoinInquiry();
					}
				}
			} else {
				startActivity(new Intent(this, CreateInquiryActivity.class));
			}
			break;
		case R.id.title_chat_left:
			// Switching to the left tab clears its unread marks, shows the video control where the
			// role allows it, restyles both tabs and shows only the left list.
			isLeft=true;
			doneRedHot();
			setVideoLay();
			leftTabView.setBackgroundResource(R.drawable.white_left_oval_background);
			leftTabView.setTextColor(getResources().getColor(R.color.background_color_blue));
			rightTabView.setBackgroundResource(R.drawable.white_border_right_oval_background);
			rightTabView.setTextColor(getResources().getColor(R.color.background_color_white));
			if(leftListView.getVisibility()!=View.VISIBLE){
				leftListView.setVisibility(View.VISIBLE);
			}
			redDotLeft.setVisibility(View.GONE);
			rightListView.setVisibility(View.GONE);
			break;
		case R.id.title_chat_right:

			// The right tab always hides the video control, even though setVideoLay may have just
			// shown it.
			isLeft=false;
			doneRedHot();
			setVideoLay();
			videoLayout.setVisibility(View.GONE);
			rightTabView.setBackgroundResource(R.drawable.white_right_oval_background);
			rightTabView.setTextColor(getResources().getColor(R.color.background_color_blue));
			leftTabView.setBackgroundResource(R.drawable.white_border_left_oval_background);
			leftTabView.setTextColor(getResources().getColor(R.color.background_color_white));
			if(rightListView.getVisibility()!=View.VISIBLE){
				rightListView.setVisibility(View.VISIBLE);
				
			}
			redDotRight.setVisibility(View.GONE);
			leftListView.setVisibility(View.GONE);
			// The right adapter is built lazily the first time this tab is opened; afterwards
			// setData is called by other paths.
			if(rightAdapter==null){
				setData(true);
			}
			break;
		case R.id.thanksBtn:
			Intent thankIntent=new Intent(this,ThankyouListActivity.class);
			thankIntent.putExtra("inquiryId", inquiryId);
			startActivity(thankIntent);
			break;
		case R.id.offline_lay:
			Intent offlineIntent=new Intent(this,PaidInvitationActivity.class);
			offlineIntent.putExtra("inquiryId", inquiryId);
			startActivityForResult(offlineIntent,1);
			break;
		case R.id.video_lay:
			if(inquiryInfo!=null){
				// Video click: roles accepted by isOtherRoleCode toggle the inquiry's video
				// switch, and roles accepted by isRole1000Or1099 open the list of medical staff
				// instead.
				if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){
					opVideoSwitch();
				} else if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
					Intent videoIntent=new Intent(this,MedicalListActivity.class);
					videoIntent.putExtra("inquiryId", inquiryId);
					this.startActivity(videoIntent);
				}
				
			}
			break;
		case R.id.title_right:
			Intent manageIntent=new Intent(this,InquiryManageActivity.class);
			manageIntent.putExtra("inquiryId", inquiryId);
			startActivityForResult(manageIntent, 110);
			break;
		case R.id.help:
			if(inquiryInfo!=null){
				Intent intent=new Intent(this,WebViewActivity.class);
				intent.putExtra("title", getString(R.string.help));
				
				
					// Types 0 to 2 share one pair of help pages and type 3 uses another pair with
					// its own title. A role matching neither role check starts nothing.
					if(inquiryInfo.content.inquiryType==0||inquiryInfo.content.inquiryType==1
							||inquiryInfo.content.inquiryType==2){
						if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){
							intent.putExtra("url", AppConfig.helpMedicalWapUrl);
							startActivity(intent);
						} else if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
							intent.putExtra("url", AppConfig.helpUserWapUrl);
							startActivity(intent);
						}
					} else if(inquiryInfo.content.inquiryType==3){
						intent.putExtra("title", getString(R.string.offline_help));
						if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){
							intent.putExtra("url", AppConfig.cinyiRoomHelpDoctorUrl);
							startActivity(intent);
						} else if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
							intent.putExtra("url", AppConfig.cinyiRoomHelpUserUrl);
							startActivity(intent);
						}
					}
				
				
			}
			break;
		case R.id.title_left:
			// The back handling runs first (keyboard, home screen and local room cleanup), and
			// then the activity finishes.
			onBackPressed();
			finish();
			break;
		default:
			break;
		}
		
	}

	@Override
	public boolean canInput(boolean showHint) {
		// Staff codes can always type. Other roles are limited only on the left tab for inquiry
		// types other than 0 and 3.
		if(ChatDataManager.isStaffCode(inquiryInfo.content.myRole)){
			return true;
		} else {
			if(isLeft&&inquiryInfo.content.inquiryType!=3&&inquiryInfo.content.inquiryType!=0){
				String roomid=ChatDataManager.buildRoomId(isLeft, inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
				int free=ChatDataManager.getFeeOfLastMessage(roomid);
				int count=ChatDataManager.getMessageCount(roomid);
				boolean have=ChatDataManager.hasFriendReply(roomid);
				Logger.logDebug(logTag, "----------count="+count+";free="+free+";have="+have);
				// Free quota is used up when the last message's fee is 0 and either five messages
				// include a friend reply or more than five exist. For example, fee 0 with count 5
				// and a reply blocks, count 6 blocks whatever the replies, and count 4 passes.
				// Even then, input stays open once a quit consultation has been sent.
				if(free==0&&((count==5&&have)||count>5)){
					boolean haveIQ=ChatDataManager.hasQuitConsultation(roomid);//是否已发送退出邀请
					Logger.logDebug(logTag, "---haveIQ="+haveIQ);
					if(!haveIQ){
						if(showHint){
							showToast(R.string.redmain_no_count);
						}
						return false;
					}
				}
			}
			
		}
		return true;
	}

	@Override
	public void getDoctorData(int uid) {
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("staffUid",""+uid));
		// The request code is the staff uid itself, so the reply reaches the default branch of
		// onCallbackSecond, which reads `what` as the staff uid.
		startHttpRequst("POST", AppConfig.getMedicalStaffInfoUrl, params, false, uid, true, true);
	}

	@Override
	public void setData(boolean scrollToBottom) {
    	
		if(isLeft){
			// The adapter is created once. Its list and data are reassigned on every call, so it
			// always reads the current leftMessages and inquiryInfo.
			if(leftAdapter==null){
				leftAdapter=new ChatListAdapter(this);
				leftListView.setAdapter(leftAdapter);
				leftAdapter.callback=this;
				// Only the left adapter can send. Offline inquiries (type 3) turn on loadingMore
				// in the adapter, and type 0 turns off autoScroll.
				leftAdapter.sendEnabled=true;
				if(inquiryInfo.content.inquiryType==3){
					leftAdapter.loadingMore=true;
				}
				if(inquiryInfo.content.inquiryType==0){
					leftAdapter.autoScroll=false;
				}
			} 
			leftAdapter.chatInfos=leftMessages;
			leftAdapter.inquiryJson=inquiryInfo;
			// The sound-to-text preference and the multiSelect flag are read again on every call,
			// so changes show up on the next rebind.
			leftAdapter.soundToTextEnabled=SharePreferencesUtil.getSound(this)==1;
			leftAdapter.multiSelect = ChatDataManager.startsWithZero(inquiryInfo.content.myRole);
			leftAdapter.notifyDataSetChanged();
			// Jumps to the last row, for example position 11 when 12 messages are loaded; an empty
			// list is left where it is.
			if(scrollToBottom&&leftMessages.size()>0){
				leftListView.setSelection(leftMessages.size()-1);
			}
		} else {
			if(rightAdapter==null){
				rightAdapter=new ChatListAdapter(this);
				rightListView.setAdapter(rightAdapter);
				rightAdapter.callback=this;
				rightAdapter.sendEnabled=false;
				if(inquiryInfo.content.inquiryType==3){
					rightAdapter.loadingMore=true;
				}
				if(inquiryInfo.content.inquiryType==0){
					rightAdapter.autoScroll=false;
				}
			} 
			rightAdapter.chatInfos=rightMessages;
			rightAdapter.inquiryJson=inquiryInfo;
			rightAdapter.soundToTextEnabled=SharePreferencesUtil.getSound(this)==1;
			rightAdapter.multiSelect = ChatDataManager.startsWithZero(inquiryInfo.content.myRole);
			rightAdapter.notifyDataSetChanged();
			if(scrollToBottom&&rightMessages.size()>0){
				rightListView.setSelection(rightMessages.size()-1);
			}
		}
	}

	
	@Override
	public void getManageData() {
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		// Request code 1; its reply drives the whole layout setup and the database load in
		// onCallbackSecond.
		startHttpRequst("POST", AppConfig.getConversationInfoUrl, params, false, 1, true, true);
		
	}

	
	
	/**
	 * 获取可评价的医生列表
	 */
	private void getEvaluableDoctorList() {
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		// Request code 13; the reply passes the comma-separated doctor ids to showServerExpire.
		startHttpRequst("POST", AppConfig.getEvaluableListUrl, params, false, 13, true, true);
	}



	/**
	 * Syncs the expiry banners with a comma-separated id list. Each non-blank id triggers a staff
	 * info request whose later reply adds a banner, and an id that is not a number throws in
	 * Integer.valueOf and is skipped. Banners whose staffId is missing from the list are removed
	 * at once. For example, "12,,34" requests 12 and 34 and removes a banner for 56.
	 */
	public void showServerExpire(String doctorIds) {
		if(!StringUtil.isBlank(doctorIds)){
			String[] ids=doctorIds.split(",");
			if(ids!=null&&ids.length>0){
				for(int i=0;i<ids.length;i++){
					if(!StringUtil.isBlank(ids[i])){
						try {
							getDoctorData(Integer.valueOf(ids[i]));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// A blank list, or one made only of commas such as ",,", hides the whole banner area
		// without removing its children.
		if(StringUtil.isBlank(doctorIds)||StringUtil.isBlank(doctorIds.replace(",", ""))){
			expireLayout.setVisibility(View.GONE);
		} else {
			int count=expireLayout.getChildCount();
			if(count>0){
				// 倒序遍历，删除子视图时不会跳过后面的视图
				for(int i=count-1;i>=0;i--){
					if(ExpireView.class.isInstance(expireLayout.getChildAt(i))){
						ExpireView view=((ExpireView)expireLayout.getChildAt(i));
						// containsItem matches whole comma-separated items, so staffId 3 should
						// not match the list "34".
						if(!StringUtil.containsItem(""+view.staffId, doctorIds, ",")){
							expireLayout.removeView(view);
						}
					}
				}
			}
		}
		
	}



	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		int tempId=intent.getIntExtra("inquiryId", 0);
		Logger.logDebug(logTag, "-------onNewIntent------inquiry="+tempId+";inquiryId="+inquiryId);
		// A missing or zero id, or the same inquiry, keeps the current state. Only a different
		// positive id resets the lists and flags and reloads.
		if(tempId>0&&tempId!=inquiryId){
			roomTipSent=false;
			// getManageData runs at the end of this method, and Android calls onResume after
			// onNewIntent, so that onResume has to skip its own request.
			skipManageLoad=true;
			bannedApplied = false;//禁言申请复位
			leftMessages.clear();
			rightMessages.clear();
			leftFlags.clear();
			if(leftAdapter!=null){
				leftAdapter.notifyDataSetChanged();
			}
			if(rightAdapter!=null){
				rightAdapter.notifyDataSetChanged();
			}
			inquiryId=tempId;
			// Resetting the fetch count lets loadDatabase fetch remote records once more for the
			// new inquiry.
			loadAttempts = 0;
			messageId=intent.getIntExtra("messageId",0);
			entryType=intent.getIntExtra("type", 0);//0正常进入，2邀请进入
			entryCount=intent.getIntExtra("count", 0);
			topic=intent.getStringExtra("topic");
			imageUrls=intent.getStringArrayExtra("urlArray");
			imageSizes=intent.getStringArrayExtra("whArray");
			firstCreate=intent.getBooleanExtra("isFirstCreate", false);
			createTime=intent.getLongExtra("createTime",0);
			Logger.logDebug(logTag, "-------onNewIntent------topic="+topic+";createTime="+createTime+";isFirstCreate="+firstCreate);
			getManageData();
		}
	}
	
	
	/**
	 * Fills both lists from the local store by room id, puts the room tip on top of the right list
	 * and rebinds both lists. While the left list is short, it requests remote records once. It
	 * needs inquiryInfo to be set, so it only runs from the code 1 reply.
	 */
	private void loadDatabase(){
		// pendingRefresh is set by the accept-invitation reply; it forces a full clear so the
		// lists are rebuilt with the new role's room ids.
		if(pendingRefresh){
			leftMessages.clear();
			rightMessages.clear();
			if(leftAdapter!=null){
				leftAdapter.notifyDataSetChanged();
			}
			if(rightAdapter!=null){
				rightAdapter.notifyDataSetChanged();
			}
			loadAttempts = 0;
			roomTipSent = false;
		}
		// A non-empty left list is only rebound, without reading the store again, so repeated
		// conversation info replies do not duplicate messages.
		if(leftMessages.size()>0){
			setData(false);
		} else {
			String leftroomid=ChatDataManager.buildRoomId(true,inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
			String rightroomid=ChatDataManager.buildRoomId(false,inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
			Logger.logDebug(logTag, "------leftRoomid="+leftroomid+";rightRoomid="+rightroomid);
			// Stored chats are inserted at index 0, ahead of anything already in the list.
			leftMessages.addAll(0, ChatDataManager.loadChatsByRoom(leftroomid));
			rightMessages.addAll(0, ChatDataManager.loadChatsByRoom(rightroomid));
			// The room tip is a local-only message of msg_type 13 placed at the top of the right
			// list. It is added once per rebuild of the lists, because onNewIntent and a refresh
			// reset roomTipSent.
			if(!roomTipSent){
				roomTipSent=true;
				String tip="";
				if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){//医生角色
					tip=getString(R.string.doctors_room_tip);
				} else {
					tip=getString(R.string.friends_room_tip);
				}
				ChatInfo info=new ChatInfo();
				info.topic=topic;
				info.room_id=rightroomid;
				info.message=tip;
				info.msg_type=13;
				rightMessages.add(0, info);
			}
			setData(true);
			// Example: with 3 stored left messages and loadAttempts 0, both tabs' records are
			// requested and loadAttempts becomes 1. The next rebuild from the store then clears
			// pendingRefresh instead of fetching again, and so does any rebuild with more than 5
			// left messages.
			if(leftMessages.size()>5||loadAttempts>0){
				pendingRefresh = false;
			} else {
				loadAttempts++;
				getMessageRecord(true);
				getMessageRecord(false);
			}
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Drops the pending code 8 message, the ban-time update posted by the code 1 reply, so it
		// does not run while the screen is paused.
		handler.removeMessages(8);
		// Clearing the flag lets the attention button send again after the screen returns, even if
		// the earlier reply never arrived.
		attentionPending = false;
		Logger.logDebug(logTag, "----------onPause ");
	}



	@Override
	protected void onResume() {
		super.onResume();
		// Unread marks are cleared before the request, using the inquiryInfo already held; on a
		// first resume it is still null, and doneRedHot does nothing.
		doneRedHot();
		if(!skipManageLoad){
			getManageData();
		}
		skipManageLoad=false;
		
	}


	/*退出空闲超时专家弹框*/
	public void removeExpire(ExpireView expireView){
		// Removes the banner and also clears its stored expiry entry for this inquiry and staff
		// id.
		expireLayout.removeView(expireView);
		SharePreferencesUtil.clearServiceExpire(this, ""+inquiryId,""+expireView.staffId);
	}


	public void setAttention(){
		// Offline inquiries (type 3) leave the label untouched; the code 1 reply hides it for
		// them.
		if(inquiryInfo!=null&&inquiryInfo.content!=null&&inquiryInfo.content.inquiryType!=3){
			if(inquiryInfo.content.isAttention==1){
				attentionView.setCompoundDrawables(null, null,null, null);
				attentionView.setText(R.string.cancel_attention);
			} else {
				attentionView.setText(R.string.attention);
				// setCompoundDrawables draws nothing for a drawable without bounds, so its bounds
				// are set to its minimum size first.
				Drawable addDrawable=getResources().getDrawable(R.drawable.add_icon);
				addDrawable.setBounds(0, 0, addDrawable.getMinimumWidth(), addDrawable.getMinimumHeight());
				attentionView.setCompoundDrawables(addDrawable, null, null, null);
			
			}
		}
	}

	/**
	 * 加入话题
	 */
	private void getJoinInquiry() {
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		// Request code 8; on success the reply shows a toast and finishes the screen.
		startHttpRequst("POST", AppConfig.applyJoinInquiryUrl, params, false, 8, true, true);
	}

	@Override
	public void getOrderData(int code) {
		if(!checkNetwork(true)||orderPending){
			return;
		}
		orderPending = true;
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("staffUid",""+code));
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		startHttpRequst("POST", AppConfig.createPayOrderUrl, params, false, 11, true, true);
	}
	
	/**
	 * 查看是否第一次输入
	 */
	@Override
	public void isFirstInput(String text) {
		// Only the left room is checked. When the store reports no reply there yet, this text is
		// sent to the server as the doctor's first reply (request code 6).
		String roomid=ChatDataManager.buildRoomId(true, inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
		boolean first=ChatDataManager.isFirstReply(roomid);
		Logger.logDebug(logTag, "---------roomid-------first="+first+";text="+text);
		if(first){
			saveFirstDocReply(text);
		}
	
	}

	@Override
	public void onCallbackSecond(String message, int what,int statusCode) {
		switch (what) {
		case 1:
			// Conversation info reply. A failed request or a header status other than 1 leaves the
			// screen as it was.
			if(statusCode==1){
				InquiryManageJson json=gson.fromJson(message,InquiryManageJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					// inquiryInfo is replaced only on a successful header. Every later branch reads this
					// new copy.
					inquiryInfo=json;
					// The people in the reply are cached in ChatDataManager; clickItem later looks
					// up a sender's paid status from inquiryInfo.
					ChatDataManager.cachePersons(json);
					Logger.logDebug(logTag, "--------------onCallback-----inquiryInfo.content.myRole="+inquiryInfo.content.myRole
							+";visitor="+ChatDataManager.startsWithZero(inquiryInfo.content.myRole)+";mType="+entryType);
					// Both bottom panels start hidden on every reply, and the role branches below
					// show only the one that applies.
					offlineLayout.setVisibility(View.GONE);
					videoLayout.setVisibility(View.GONE);
					if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){
						leftTabView.setText(R.string.answer_inquiry);//问题
						rightTabView.setText(R.string.doctor_chat);//医生chat
						thanksButton.setVisibility(View.GONE);
						// The input's right margin makes room for the send button: one
						// editMarginRight when it is hidden and two when it is shown. Roles
						// accepted by isOtherRoleCode give the press-to-speak label one margin,
						// while the 1000/1099 branch gives it two.
						RelativeLayout.LayoutParams editParams=(RelativeLayout.LayoutParams)(inputEdit.getLayoutParams());
						if(sendLayout.getVisibility()==View.GONE){
							editParams.rightMargin=editMarginRight;
							
						} else {
							editParams.rightMargin=editMarginRight*2;
						}
						inputEdit.setLayoutParams(editParams);
						RelativeLayout.LayoutParams speakParams=(RelativeLayout.LayoutParams)(pressToSpeakText.getLayoutParams());
						speakParams.rightMargin=editMarginRight;
						pressToSpeakText.setLayoutParams(speakParams);
						helpImage.setVisibility(View.VISIBLE);
						// Video and offline panels appear only while the left tab is active. Type
						// 3 shows the offline panel, and other types show the video toggle with
						// its open or closed icon.
						if(isLeft){
							if(json.content.inquiryType==3){
								videoLayout.setVisibility(View.GONE);
								offlineLayout.setVisibility(View.VISIBLE);
							} else {
								videoLayout.setVisibility(View.VISIBLE);
								if(inquiryInfo.content.isOpen==1){
									videoControlImage.setImageResource(R.drawable.video_open);
								} else {
									videoControlImage.setImageResource(R.drawable.video_close);
								}
							}
						}
					} else if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
						leftTabView.setText(R.string.inquery_doctor);//询问医生
						rightTabView.setText(R.string.friends_chat);
						thanksButton.setVisibility(View.GONE);
						// Role 1099 outside offline inquiries gets the video-start control, which
						// opens the medical staff list when clicked.
						if(ChatDataManager.isCode1099(inquiryInfo.content.myRole)&&inquiryInfo.content.inquiryType!=3){
							videoLayout.setVisibility(View.VISIBLE);
							videoControlImage.setImageResource(R.drawable.video_start);
							if(isLeft){
								videoLayout.setVisibility(View.VISIBLE);
							}
						}
						RelativeLayout.LayoutParams editParams=(RelativeLayout.LayoutParams)(inputEdit.getLayoutParams());
						if(sendLayout.getVisibility()==View.GONE){
							editParams.rightMargin=editMarginRight;
							
						} else {
							editParams.rightMargin=editMarginRight*2;
						}
						inputEdit.setLayoutParams(editParams);
						RelativeLayout.LayoutParams speakParams=(RelativeLayout.LayoutParams)(pressToSpeakText.getLayoutParams());
						speakParams.rightMargin=editMarginRight*2;
						pressToSpeakText.setLayoutParams(speakParams);
						helpImage.setVisibility(View.VISIBLE);
					}
					// The bottom bar is shown for every role here, but the join branch below can
					// hide it again.
					bottomBar.setVisibility(View.VISIBLE);
					// Admin codes count doctors against maxDoctorNum, and other roles count other
					// medical staff against their own maximum. A null list counts as 0, so with a
					// maximum of 3 and 3 listed staff the join button turns grey and clicks do
					// nothing.
					if(ChatDataManager.isAdminCode(inquiryInfo.content.myRole)){
						maxDoctorNum=inquiryInfo.content.maxDoctorNum;
						currentDoctorCount = inquiryInfo.content.doctorList==null?0:inquiryInfo.content.doctorList.size();
					} else {
						maxDoctorNum=inquiryInfo.content.maxOtherMedicalStaffNum;
						currentDoctorCount = inquiryInfo.content.otherMedicalStaffList==null?0:inquiryInfo.content.otherMedicalStaffList.size();
					}
					// Roles starting with zero get the read-only layout: a title with an attention
					// toggle and a single join button in place of the input row.
					if(ChatDataManager.startsWithZero(inquiryInfo.content.myRole)){
						attentionView.setVisibility(View.VISIBLE);
						setAttention();
						inquiryTitleView.setVisibility(View.VISIBLE);
						titleContent.setVisibility(View.GONE);
						joinLayout.setVisibility(View.VISIBLE);
						sendLayout2.setVisibility(View.GONE);
						joinView.setBackgroundResource(R.drawable.button_blue_selector);
						powerText.setVisibility(View.GONE);
						
						// Mirrors the join_view click condition, so the label matches what the
						// click does: start an inquiry (or publish an offline one), accept an
						// invitation, or join.
						if("0000".equals(inquiryInfo.content.myRole)||(entryType == 0
								&&!ChatDataManager.isClientCode(inquiryInfo.content.myRole))){
							if(inquiryInfo.content.inquiryType==3){
								joinButton.setText(R.string.publish_offline);
								
							} else {
								joinButton.setText(R.string.inquiry_doctor);//发起问诊
							}
						} else {
							if(entryType == 2){
								joinButton.setText(R.string.friend_accept);
							} else {
								joinButton.setText(R.string.join_to);//加入问诊
								if(json.content.physicalPower!=0){
									powerText.setText(String.format(getString(R.string.xincheng_value),inquiryInfo.content.physicalPower));
									SpannableStringBuilder builder=new SpannableStringBuilder(powerText.getText().toString());
									// Colours the number in the strength text from index 4 to 5
									// plus its digit count (end exclusive). For a value of 30,
									// that is indices 4 to 6.
									builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_orange)),4,5+(""+json.content.physicalPower).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									powerText.setText(builder);
									powerText.setVisibility(View.VISIBLE);
								}
								if(currentDoctorCount >= maxDoctorNum){
									joinView.setBackgroundResource(R.drawable.grey_oval_background);
								}
								// When isBelong is 0 and the type is 1 or 2, the bottom bar is
								// hidden, so no join button shows.
								if(json.content.isBelong == 0 && (json.content.inquiryType == 2 || json.content.inquiryType == 1)){
									bottomBar.setVisibility(View.GONE);
								}
							
								
							}
						}
						helpImage.setVisibility(View.GONE);
					} else {
						attentionView.setVisibility(View.GONE);
						inquiryTitleView.setVisibility(View.GONE);
						titleContent.setVisibility(View.VISIBLE);
						joinLayout.setVisibility(View.GONE);
						sendLayout2.setVisibility(View.VISIBLE);
					}
					// Offline inquiries always show the fixed offline title and never the
					// attention toggle, whatever the role.
					if(inquiryInfo.content.inquiryType==3){
						inquiryTitleView.setText(R.string.offline_diagnosis);
						inquiryTitleView.setVisibility(View.VISIBLE);
						titleContent.setVisibility(View.GONE);
						attentionView.setVisibility(View.GONE);
					}
					Logger.logDebug(logTag, "------isFirstCreate------createTime="+createTime+";topic="+topic);
					
					// Runs only for a newly created inquiry with a topic. The topic is sent at
					// createTime and each non-blank image at the next timestamp, with imageSizes
					// read at the same index, so it must be at least as long as imageUrls.
					if(!StringUtil.isBlank(topic)&&firstCreate){
						sendMessage(topic, 0, 0, "", "", "", createTime,true);//发送文本
						long index=1;
						if(imageUrls!=null&&imageUrls.length>0){
							for(int i=0;i<imageUrls.length;i++){
								if(!StringUtil.isBlank(imageUrls[i])){
									sendMessage("", 1, 0, "", imageUrls[i],imageSizes[i], createTime+index,true);//发送图片
									index++;
								}
							}
						}
						// Local waiting message of msg_type 11, dated after the last post. With
						// two images, index ends at 3 and the date is createTime+4. Its pid is the
						// numeric sum of uid and date, so uid 7 and date 1000 give "1007".
						ChatInfo info=new ChatInfo();
						info.date=createTime+index+1;
						info.uid=ImConfiguration.uid;
						info.msg_type=11;
						info.room_id=inquiryId+"_x01";
						info.topic=""+inquiryId;
						info.pid=""+(info.uid+info.date);
						if(inquiryInfo.content.inquiryType!=3){
							info.message=getString(R.string.wait_for_doctor_answer);
						} else {
							info.message=getString(R.string.wait_for_doctor_answer_offline);
						}
						ChatDataManager.insertChatInfo(info);
					} 
					
					doneRedHot();
					if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
						getEvaluableDoctorList();
					}
					// The store is read after the waiting message has been inserted.
					loadDatabase();
					// Cleared so that a later conversation info reply, such as on the next resume,
					// does not post the topic again.
					firstCreate =false;
					
					setNoSpeek(inquiryInfo.content.isBanned,false);//是否需要禁言
					// Message 8 carries the role and runs after 500 ms; onPause removes it.
					handler.sendMessageDelayed(handler.obtainMessage(8, inquiryInfo.content.myRole),500);//更新禁言的剩余时间
					
				}
			} else {
				// A failure shows a toast only when no earlier conversation info exists; otherwise
				// the screen keeps the last good data.
				if(inquiryInfo==null){
					showToast(NetErrorMessages.getErrorMessage());
				}
			}
			break;
		case 5:
			if(statusCode==1){
				InquiryTopicalJson json=gson.fromJson(message, InquiryTopicalJson.class);
				if(json!=null&&json.header!=null){
					int status=json.header.status;
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			break;
		case 6:
			
			break;
		case 8://申请加入返回
			// A successful join shows a toast. For roles starting with zero it also deletes the
			// local room data, and then the screen closes.
			if(statusCode==1){
				InquiryTopicalJson json=gson.fromJson(message, InquiryTopicalJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					if(inquiryInfo.content.inquiryType==3){
						showToast(R.string.offline_apply_wait);
					} else {
						showToast(R.string.join_to_success);//加入成功
					}
					if(ChatDataManager.startsWithZero(inquiryInfo.content.myRole)){
						ChatDataManager.deleteRoomData(""+inquiryId);
					}
					finish();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			
			
			break;
		case 9:
			// Cleared on every reply, so the button works again whatever the result.
			attentionPending = false;
			try {
				baseJson=gson.fromJson(message, BaseJson.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// On success the attention state is flipped locally instead of fetching the
			// conversation info again; only following shows a confirmation toast.
			if(baseJson!=null&&baseJson.header!=null&&baseJson.header.status==1){
				if(inquiryInfo.content.isAttention==1){
					inquiryInfo.content.isAttention=0;
					setAttention();
					
				} else {
					inquiryInfo.content.isAttention=1;
					setAttention();
					showToast(R.string.attention_success);
				}
				
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			break;
		case 10://同意邀请返回
			if(statusCode==1){
				BaseJson json=gson.fromJson(message, BaseJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					// After an accepted invitation the role changes, so pendingRefresh makes the
					// next loadDatabase clear the lists. Roles starting with zero also have their
					// local room data deleted before the reload.
					pendingRefresh=true;
					if(ChatDataManager.startsWithZero(inquiryInfo.content.myRole)){
						ChatDataManager.deleteRoomData(""+inquiryId);
					}
					getManageData();
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			
			break;
		case 11://创建订单了
			// Cleared first, so a failed order request can be retried.
			orderPending = false;
			if(statusCode==1){
				InquiryPayJson json=gson.fromJson(message, InquiryPayJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					// Content status 0 opens the payment screen for the new order, passing type 3
					// for offline inquiries. Status 1 means the order already exists, and a dialog
					// offers to go to its payment.
					if(json.content.status==0){
						Intent intent=new Intent(this,PayforOrderActivity.class);
						intent.putExtra("orderId", json.content.orderId);
						if(inquiryInfo.content.inquiryType==3){
							intent.putExtra("type", 3);
						}
						startActivity(intent);
					} else if(json.content.status==1){//订单已创建
						int orderId=json.content.orderId;
						AlertDialog.Builder builder=new AlertDialog.Builder(this);
						builder.setMessage(R.string.have_create_order);
						builder.setNegativeButton(R.string.cancel, new InquiryChatDismissListener(this));
						builder.setPositiveButton(R.string.goto_pay, new PayforOrderClickListener(this,orderId));
						builder.create().show();
					}
					
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case 12:
			// Cleared on every reply; on success isOpen and the icon flip to match the value
			// opVideoSwitch sent.
			videoSwitchPending = false;
			if(statusCode==1){
				baseJson=gson.fromJson(message, BaseJson.class);
				if(baseJson!=null&&baseJson.header!=null&&baseJson.header.status==1){
					if(inquiryInfo.content.isOpen==1){
						inquiryInfo.content.isOpen=0;
						videoControlImage.setImageResource(R.drawable.video_close);
						showToast(R.string.video_switch_off,Toast.LENGTH_SHORT);
					} else {
						inquiryInfo.content.isOpen=1;
						videoControlImage.setImageResource(R.drawable.video_open);
						showToast(R.string.video_switch_on,Toast.LENGTH_SHORT);

					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		case 13://可评价列表
			if(statusCode==1){
				EvaluableListJson json=gson.fromJson(message, EvaluableListJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					// Passes the comma-separated doctor ids of the evaluable list to the banner
					// sync.
					showServerExpire(json.content.doctorsId);
				}
			}
			
			break;
		default:
			// Staff info replies arrive here because getDoctorData uses the staff uid as the
			// request code, so `what` is that uid.
			if(statusCode==1){
				MedicalJson json=gson.fromJson(message, MedicalJson.class);
				if(json!=null&&json.header!=null&&json.header.status==1){
					boolean isExist=false;
					int count=expireLayout.getChildCount();
					if(count>0){
						for(int i=0;i<count;i++){
							if(ExpireView.class.isInstance(expireLayout.getChildAt(i))){
								// isExist turns true once any ExpireView has this staffId and
								// never turns false again, so one match is enough.
								isExist=((ExpireView)expireLayout.getChildAt(i)).staffId==what?true:(false||isExist);
							}
						}
					}
					Logger.logDebug(logTag, "----------------mExpireLay-------isExist="+isExist+";code="+what);
					expireLayout.setVisibility(View.VISIBLE);
					if(!isExist){
						ExpireView expireView=new ExpireView(this);
						expireView.setActivity(this);
						// The uid is copied into the content from the request code before the
						// banner reads it.
						json.content.staffUid=what;
						expireView.setData(json.content);
						expireView.inquiryId=inquiryId;
						if(inquiryInfo.content.inquiryType==3){
							 expireView.setExpireText(getString(R.string.confirm_diagnosis_over));
						}
						expireLayout.addView(expireView);
						expireLayout.setVisibility(View.VISIBLE);
					}
					
				}
			}
			break;
		}
		
	}
	
	/**
	 * 医生首次回复
	 * @param text
	 */
	private void saveFirstDocReply(String text) {
		// Request code 6; the reply is not acted on.
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		params.add(new RequestParameter("doctorUid",""+ImConfiguration.uid));
		params.add(new RequestParameter("replyContent",""+text));
		startHttpRequst("POST", AppConfig.saveFirstDocReplyUrl, params, false, 6, true, true);
	}


	@Override
	public void onBackPressed() {
		// Hides the keyboard. When neither tab host activity is flagged as existing, it opens the
		// home matching the role, and for roles starting with zero it deletes the local room data
		// before the normal back handling.
		DeviceUtil.hideKeyboard(this);
		if(inquiryInfo!=null&&inquiryInfo.content!=null){
			if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)&&
					!(MedicalStuffTabhostActivity.isExits||CommonUserTabhostActivity.isExits)){
				startActivity(new Intent(this,MedicalStuffTabhostActivity.class));
			}
			if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)
					&&!CommonUserTabhostActivity.isExits&&!MedicalStuffTabhostActivity.isExits){
				startActivity(new Intent(this,CommonUserTabhostActivity.class));
			}
			if(ChatDataManager.startsWithZero(inquiryInfo.content.myRole)){
				ChatDataManager.deleteRoomData(""+inquiryId);
			}
		}
		super.onBackPressed();
	}

	@Override
	public void doneRedHot() {
		// Clears unread marks kept in four comma-separated preference lists: room ids and inquiry
		// ids, each in a general set and a doctor set. It does nothing before the first
		// conversation info arrives.
		if(inquiryInfo!=null&&inquiryInfo.content!=null){
			String roomids=SharePreferencesUtil.getStringPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_ids", "");//带有新消息的会话id,
			String inquiryIds=SharePreferencesUtil.getStringPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_ids", "");//带有新消息的问诊id,id之间用，分隔
			String roomDoctorIds=SharePreferencesUtil.getStringPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_doctor_ids", "");//带有新消息的会话id,
			String inquiryDoctorIds=SharePreferencesUtil.getStringPref(MyApplication.appContext,
					SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_doctor_ids", "");//带有新消息的问诊id,
			String leftroomid=ChatDataManager.buildRoomId(true,inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
			String rightroomid=ChatDataManager.buildRoomId(false,inquiryId,inquiryInfo.content.myRole,inquiryInfo.content.inquiryType);
			Logger.logDebug(logTag, "------------roomIds="+roomids+";inquiryIds="+inquiryIds
					+";roomDoctorIds="+roomDoctorIds+";inquiryDoctorIds="+inquiryDoctorIds);
			Logger.logDebug(logTag, "*****************roomIds="+roomids+";inquiryIds="+inquiryIds
				+";leftRoomid="+leftroomid+";rightRoomid="+rightroomid);
			Logger.logDebug(logTag, "----isLeft----"+isLeft);
			// On the left tab, the left room id is removed and the left dot hidden. If the right
			// room is still listed, the right dot is shown; otherwise the inquiry id is removed
			// from the matching topic list. For example, room list "L,R" becomes "R", the right
			// dot shows, and the inquiry stays in iq_topic_ids.
			if(isLeft){
				
				if(StringUtil.containsItem(leftroomid, roomids, ",")){
					String temp=StringUtil.removeItem(leftroomid, roomids, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_ids", temp);
					redDotLeft.setVisibility(View.GONE);
				} 
				if(StringUtil.containsItem(rightroomid, roomids, ",")){
					redDotRight.setVisibility(View.VISIBLE);
				} else {
					String temp=StringUtil.removeItem(""+inquiryId, inquiryIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_ids", temp);
				}
				if(StringUtil.containsItem(leftroomid, roomDoctorIds, ",")){
					String temp=StringUtil.removeItem(leftroomid, roomDoctorIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_doctor_ids", temp);
					redDotLeft.setVisibility(View.GONE);
				} 
				if(StringUtil.containsItem(rightroomid, roomDoctorIds, ",")){
					redDotRight.setVisibility(View.VISIBLE);
				} else {
					String temp=StringUtil.removeItem(""+inquiryId, inquiryDoctorIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_doctor_ids", temp);
				}
			} else {
				// Mirror of the left-tab case. The right room id is removed, the left dot shows
				// while the left room is still listed, and otherwise the inquiry id is removed.
				if(StringUtil.containsItem(rightroomid, roomids, ",")){
					String temp=StringUtil.removeItem(rightroomid, roomids, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_ids", temp);
					redDotRight.setVisibility(View.GONE);
				} 
				Logger.logDebug(logTag, "----isLeft----roomIds="+roomids+";contians="+StringUtil.containsItem(leftroomid, roomids, ","));
				if(StringUtil.containsItem(leftroomid, roomids, ",")){
					redDotLeft.setVisibility(View.VISIBLE);
				} else {
					String temp=StringUtil.removeItem(""+inquiryId, inquiryIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_ids", temp);
				}
				if(StringUtil.containsItem(rightroomid, roomDoctorIds, ",")){
					String temp=StringUtil.removeItem(rightroomid, roomDoctorIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_room_doctor_ids", temp);
					redDotRight.setVisibility(View.GONE);
				} 
				Logger.logDebug(logTag, "----isLeft----roomDoctorIds="+roomDoctorIds+";contians="+StringUtil.containsItem(leftroomid, roomDoctorIds, ","));
				if(StringUtil.containsItem(leftroomid, roomDoctorIds, ",")){
					redDotLeft.setVisibility(View.VISIBLE);
				} else {
					String temp=StringUtil.removeItem(""+inquiryId, inquiryDoctorIds, ",");
					SharePreferencesUtil.putStringPref(MyApplication.appContext,
							SharePreferencesUtil.getUserPrefsName(MyApplication.appContext), "iq_topic_doctor_ids", temp);
				}
			}
		
		}
	}


	private void setVideoLay(){
		// Shows the video control only on the left tab, for roles accepted by isOtherRoleCode or
		// for role 1099; other 1000/1099 roles never get it. Other roles leave the current
		// visibility unchanged.
		if(inquiryInfo!=null&&inquiryInfo.content!=null){
			if(ChatDataManager.isOtherRoleCode(inquiryInfo.content.myRole)){
				if(isLeft){
					videoLayout.setVisibility(View.VISIBLE);
				} else {
					videoLayout.setVisibility(View.GONE);
				}
				
			} else if(ChatDataManager.isRole1000Or1099(inquiryInfo.content.myRole)){
				if(ChatDataManager.isCode1099(inquiryInfo.content.myRole)){
					if(isLeft){
						videoLayout.setVisibility(View.VISIBLE);
					} else {
						videoLayout.setVisibility(View.GONE);
					}
					
				} else {
					videoLayout.setVisibility(View.GONE);
				}
			}
		
	}
	}
	
	
	@Override
	public void clickItem(View view, int position, int flag,ChatInfo info) {
		super.clickItem(view, position, flag,info);
		// Flag 7 from the adapter starts a payment for the message sender. Roles starting with
		// zero are ignored, and a sender already marked paid gets a toast instead of a new order.
		if(flag==7){
			ChatPersonInfo personInfo=ChatDataManager.getPersonInfo(inquiryInfo, info.uid);
			if(!ChatDataManager.startsWithZero(inquiryInfo.content.myRole)){
				if(personInfo.isPaid==1){
					showToast(R.string.no_repeat_pay);
				} else {
					getOrderData(info.uid);
				}
			} 
		}
	}
	
	/**
	 * 开启或关闭视频聊天
	 */
	private void opVideoSwitch(){
		// Sends the opposite of the current isOpen value; the code 12 reply applies that change
		// locally on success.
		if(!checkNetwork(true)||videoSwitchPending){
			return;
		}
		videoSwitchPending = true;
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId",""+inquiryId));
		if(inquiryInfo.content.isOpen==1){
			params.add(new RequestParameter("isOpen",""+0));
		} else {
			params.add(new RequestParameter("isOpen",""+1));
		}
		startHttpRequst("POST", AppConfig.updateUserVideoSwitchUrl, params, true, 12, true, true);
	}
	
	private void acceptInvalite(int messageId) {
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("messageId",""+messageId));
		// Request code 10; the reply triggers a refresh with a cleared list and a new conversation
		// info request.
		startHttpRequst("POST", AppConfig.acceptInquiryInvitationUrl, params, false, 10, true, true);
	}


	private void opAttentionType() {
		// Does nothing without a network, while a request is in flight, or before the conversation
		// info has arrived.
		if(!checkNetwork(true)||attentionPending||inquiryInfo==null||inquiryInfo.content==null){
			return;
		}
		attentionPending = true;
		List<RequestParameter> params=new ArrayList<RequestParameter>();
		params.add(new RequestParameter("targetId",""+inquiryId));
		// The type is always 0 and targetId is the inquiry; the code 9 reply flips isAttention on
		// success.
		params.add(new RequestParameter("type",""+0));
		if(inquiryInfo.content.isAttention==1){
			params.add(new RequestParameter("opt",""+0));//1-关注，0-取消关注
		} else {
			params.add(new RequestParameter("opt",""+1));
		}
		startHttpRequst("POST", AppConfig.doAttentionOptUrl, params, false, 9, true, true);
		
	}
}
