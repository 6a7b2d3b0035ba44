package com.weltanex.android.app.activity.inquiry;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.InquiryJoin;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.InquiryInviteJson;
import com.weltanex.android.app.protocol.json.InquiryJoinJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.net.NetErrorMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts two tabs, joined inquiries and inquiry invitations, as fragments shown and hidden in one
 * container, and serves as the network and IM callback target for both. The fragments call the
 * public request methods, and onCallback routes each reply by request id back to the matching
 * fragment. IM callbacks registered in onCreate schedule delayed refreshes through
 * MyInquiryHandler. doneRedHot sets the two tab dots from stored preferences. mCurrentIndex and
 * isShow are static, so their values outlive and are shared beyond one instance.
 */
public class MyInquiryActivity extends BaseActivity{
	
	private static final String TAG = "MyInquiryActivity";
	
	private static final long serialVersionUID = 1L;
	/**
	 * Holds one of the two tab constants, which also serve as the request ids of the two list
	 * requests. onCreate resets it to the joined tab.
	 */
	public static int mCurrentIndex = MyInquiryActivity.JOIN_INVITE_INQUIRY; // 当前选中的按钮。
	/**
	 * True between onResume and onPause.
	 */
	public static boolean isShow  = false;	
	/** 加入的问诊 */
    public final static int JOIN_INVITE_INQUIRY = 1007;	
    /** 邀请列表 */
    public static final int USER_INVITE_INQUIRY = 1006;
    /** 接受邀请*/
    private static final int ACCEPT_INQUIRY_CODE = 1008;
    /**
     * Message codes scheduled from onIQCallBack and handled by MyInquiryHandler.
     */
    public static final int MSG_REFRESH_REQUEST = 1;
	public static final int MSG_REFRESH_RECORD  = 2;
	
	public static final int MSG_REFRESH_REDHOT = 3;
	/** 删除消息 */
	private static final int REQUEST_MESSAGEDELETE = 1009;
	
	//////////////////////////////////////////////////////////////////////////////////////////////
	// 界面UI空间
	//////////////////////////////////////////////////////////////////////////////////////////////
   /** 加入问诊 */
	private Button medicalInquiryLeft;
	/** 邀请好友 */
	private Button medicalInvquiryRight;
	View leftDot,rightDot;
	FragmentManager fragmentManager;
	/** 加入的问诊fragment */
	MyInquiryJoinFragment joinInquiryFragment;
	/** 邀请好友 fragment */
	MyInquiryInviteFragment inquiryInviteFragment;
	
	/** 加入的问诊数据 */
	ArrayList<InquiryJoin> joinList;
	Handler handler = new MyInquiryHandler(this);
	
	/**
	 * The first call adds both fragments in one transaction; later calls only hide both and show
	 * the chosen one. Showing the invite tab reloads its first page every time, while the joined
	 * tab only refreshes its adapter. The index is stored after commit.
	 */
	private void setCurrentFragment(int index) {
		
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (joinInquiryFragment==null){
			joinInquiryFragment = new MyInquiryJoinFragment();
			transaction.add(R.id.medical_content_layout, joinInquiryFragment, "JOIN");
		}
		if (inquiryInviteFragment == null){
			inquiryInviteFragment = new MyInquiryInviteFragment();
			transaction.add(R.id.medical_content_layout, inquiryInviteFragment, "INVITE");
		}
		
		if (JOIN_INVITE_INQUIRY == index) { // 加入的问诊
			// Prefers the instance the fragment manager already holds under the tag, so the field
			// matches the fragment actually shown.
			Fragment fragment = fragmentManager.findFragmentByTag("JOIN");
			if(fragment != null && fragment instanceof MyInquiryJoinFragment){
				joinInquiryFragment = (MyInquiryJoinFragment) fragment;
			}
			hideTab(transaction);
			transaction.show(joinInquiryFragment);
			if(joinInquiryFragment!=null && joinInquiryFragment.joinAdapter!=null)
			joinInquiryFragment.joinAdapter.notifyDataSetChanged();;
		} else if (USER_INVITE_INQUIRY == index) { // 邀请好友
			Fragment fragment = fragmentManager.findFragmentByTag("INVITE");
			if(fragment != null && fragment instanceof MyInquiryInviteFragment){
				inquiryInviteFragment = (MyInquiryInviteFragment) fragment;
			}
			hideTab(transaction);
			transaction.show(inquiryInviteFragment);
			inquiryInviteFragment.loadFirstPage();
		}
		transaction.commit();	
		mCurrentIndex = index;
	}
	
	/**
	 * Null fragments are skipped, so this can run before either fragment exists.
	 */
	private void hideTab(FragmentTransaction transaction) {
		if (joinInquiryFragment != null)
			transaction.hide(joinInquiryFragment);
		if (inquiryInviteFragment != null)
			transaction.hide(inquiryInviteFragment);
	}
	
	private void initViews() {
		findViewById(R.id.medical_history).setOnClickListener(this);
		medicalInquiryLeft = (Button) findViewById(R.id.medical_inquiry_left);
		medicalInvquiryRight = (Button) findViewById(R.id.medical_inquiry_right);
		medicalInquiryLeft.setOnClickListener(this);
		medicalInvquiryRight.setOnClickListener(this);
		leftDot = findViewById(R.id.left_dot);
		rightDot = findViewById(R.id.rihgt_dot);
	}
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medical_main_layout);
		initViews();
		// The static index is reset on every creation, so a new instance always starts on the
		// joined tab.
		mCurrentIndex = JOIN_INVITE_INQUIRY;
		fragmentManager = getSupportFragmentManager();
		// Registers for IQ and chat messages, which arrive in onIQCallBack.
		IQManager.getInstance().addCallBack((IQCallBack) this);
		MessageManager.getInstance().addCallBack((IQCallBack) this);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		DeviceUtil.hideKeyboard(this); 
		Logger.logDebug(TAG,"---------onResume-------request="+MedicalStuffTabhostActivity.request);
		// A request flag of 1 from the tab host forces the invite tab once and is cleared, so
		// later resumes keep the user's tab.
		if(MedicalStuffTabhostActivity.request ==1){
			mCurrentIndex = USER_INVITE_INQUIRY;
			MedicalStuffTabhostActivity.request = 0;
			switchTabTitle();
		}
		// Runs on every resume, so staying on the invite tab reloads its first page each time the
		// screen returns.
		setCurrentFragment(mCurrentIndex);
		isShow = true;
		doneRedHot();
	}
	
	@SuppressWarnings("static-access")
	public void doneRedHot(){
		// The stored ids have commas and spaces removed before the blank check. "12, 34" becomes
		// "1234" and shows the left dot, while ", ," becomes empty and hides it.
		String ids = SharePreferencesUtil.getStringPref(
				MyApplication.appContext,
				SharePreferencesUtil.getUserPrefsName(MyApplication.appContext),
				"iq_topic_doctor_ids", "");
		ids = ids.replace(",", "");
		ids =ids.replace(" ", "");
		if(!StringUtil.isBlank(ids)){
			leftDot.setVisibility(View.VISIBLE);
		}else{
			leftDot.setVisibility(View.GONE);
		}
		
		int recrodCount = SharePreferencesUtil.getIntPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_newinvite", 0);
		
		Logger.logDebug(TAG,"inquiryIds="+ids+";requestCount="+recrodCount);
		// A positive "iq_newinvite" count shows the right dot. Zero hides it and also broadcasts
		// the enter_inquiry action.
		if(recrodCount>0){
			rightDot.setVisibility(View.VISIBLE);
		}else{
			rightDot.setVisibility(View.GONE);
			Intent data = new Intent();
			data.setAction("com.weltanex.android.app.enter_inquiry");
			sendBroadcast(data);
		}
	}
	
	
	@Override
	public void onIQCallBack(Object object) {
		if (IQMessage.class.isInstance(object)) {
			IQMessage iq = (IQMessage) object;
			// New-invite IQ (type 5) while not paused: on the joined tab the right dot appears; on
			// the invite tab the stored count is reset, since the list is already in view. Each
			// refresh is removed before being resent, so a burst of messages within 2 seconds
			// yields one refresh.
			if (iq.type == 5 && !isPause) {
				if (mCurrentIndex == JOIN_INVITE_INQUIRY) {
					rightDot.setVisibility(View.VISIBLE);
				}else{ // 当前页状态
					SharePreferencesUtil.putIntPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_newinvite", 0);
				}
				handler.removeMessages(MSG_REFRESH_REQUEST);
				handler.sendEmptyMessageDelayed(MSG_REFRESH_REQUEST, 2000);
				
				handler.removeMessages(MSG_REFRESH_REDHOT);
				handler.sendEmptyMessageDelayed(MSG_REFRESH_REDHOT, 2000);
			} else if (("" + iq.code).equals("102") && !isPause) {
				if (("" + ImConfiguration.uid).equals(iq.target)) {
					if (mCurrentIndex == JOIN_INVITE_INQUIRY) {
						handler.removeMessages(MSG_REFRESH_RECORD);
						handler.sendEmptyMessageDelayed(MSG_REFRESH_RECORD, 5000);
					}
				}
			}
		}else if(ChatInfo.class.isInstance(object)){
			ChatInfo msg = (ChatInfo) object;
			// Only chat messages from other users with a chat role suffix count, and only while
			// not paused and once the joined fragment exists.
			if (msg.uid != ImConfiguration.uid
					&& joinInquiryFragment != null && !isPause
					&& ChatDataManager
							.isChatRoleType(msg.to_suffix)) {
				
				//更新红点
				if (mCurrentIndex == JOIN_INVITE_INQUIRY) {
					// 当前页状态
					handler.removeMessages(MSG_REFRESH_RECORD);
					handler.sendEmptyMessageDelayed(MSG_REFRESH_RECORD,5000);
				}
				handler.removeMessages(MSG_REFRESH_REDHOT);
				handler.sendEmptyMessageDelayed(MSG_REFRESH_REDHOT, 5000);
				
				
			}	
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.medical_inquiry_left:
			// Tapping the joined tab while already on it does nothing.
			if (mCurrentIndex != JOIN_INVITE_INQUIRY) {
				mCurrentIndex = JOIN_INVITE_INQUIRY;
				switchTabTitle();
				setCurrentFragment(JOIN_INVITE_INQUIRY);
			}
			break;
		case R.id.medical_inquiry_right:
			// The invite tab always clears the new-invite count, broadcasts enter_inquiry and
			// hides the dot, even when it is already current.
			SharePreferencesUtil.putIntPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_newinvite", 0);
			Intent data = new Intent();
			data.setAction("com.weltanex.android.app.enter_inquiry");
			sendBroadcast(data);
			rightDot.setVisibility(View.GONE);
			if (mCurrentIndex != USER_INVITE_INQUIRY) {
				mCurrentIndex = USER_INVITE_INQUIRY;
				switchTabTitle();
				setCurrentFragment(USER_INVITE_INQUIRY);
			}
			break;
		case R.id.medical_history:
			Intent history = new Intent(this, MyInquiryHistoryActivity.class);
			startActivity(history);
			break;
		default:
			break;
		}
	}

	/**
	 * 方法说明：切换头部按钮
	 */
	private void switchTabTitle() {
		// Restyles the two buttons to match mCurrentIndex. The joined branch also shows the joined
		// fragment itself.
		if (mCurrentIndex == USER_INVITE_INQUIRY) {
			medicalInvquiryRight.setBackgroundResource(R.drawable.white_right_oval_background);
			medicalInvquiryRight.setTextColor(getResources().getColor(
					R.color.background_color_blue));
			medicalInquiryLeft.setBackgroundResource(R.drawable.white_border_left_oval_background);
			medicalInquiryLeft.setTextColor(getResources().getColor(
					R.color.background_color_white));
		} else {
			medicalInquiryLeft.setBackgroundResource(R.drawable.white_left_oval_background);
			medicalInquiryLeft.setTextColor(getResources().getColor(
					R.color.background_color_blue));
			medicalInvquiryRight.setBackgroundResource(R.drawable.white_border_right_oval_background);
			medicalInvquiryRight.setTextColor(getResources().getColor(
					R.color.background_color_white));
			setCurrentFragment(JOIN_INVITE_INQUIRY);
		}
	}


	@Override
	public void onCallback(String responseString, int requestId, int status) {
		super.onCallback(responseString, requestId, status);
		
		// 加入的问诊界面
		if (JOIN_INVITE_INQUIRY == requestId) {
			if (status == 1) {
				InquiryJoinJson bodyList = gson.fromJson(responseString, InquiryJoinJson.class);
				joinList = bodyList.content.inquiryList;
				joinInquiryFragment.onJoinListLoaded(bodyList);
			} else {
				showToast(NetErrorMessages.getErrorMessage());
				joinInquiryFragment.finishLoad();
			}
		}else if(USER_INVITE_INQUIRY == requestId){ // 邀请列表
			if(status == 1){
				InquiryInviteJson bodyList = gson.fromJson(responseString, InquiryInviteJson.class);
				inquiryInviteFragment.onInviteListLoaded(bodyList);
			}else{
				showToast(NetErrorMessages.getErrorMessage());
				inquiryInviteFragment.finishLoad();
			}
		} else if (ACCEPT_INQUIRY_CODE == requestId) {
			if (status == 1) {
				// After an accepted invitation the invite is marked read and the first page of
				// joined inquiries is requested again.
				if (baseJson.header != null && baseJson.header.status == 1) {
					inquiryInviteFragment.markMessageRead();
					getInquiryJoinInfo(1);
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage(), Toast.LENGTH_SHORT);
			}
		}else if(REQUEST_MESSAGEDELETE ==requestId){
			// The delete result is handed over whatever the status, leaving success and failure
			// handling to the invite fragment.
			inquiryInviteFragment.onDeleteResult(status, baseJson);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cleared here so isShow is true only while this screen is in the foreground.
		isShow=false;
	}
	
	/**
	 * 刷新加入的问诊第一页
	 */
	private void updateInquiryJoinData(){
		getInquiryJoinInfo(1);
	}
	
	
	
	/** 
	 * 接受问诊邀请
	 */
	public void getAcceptInquiryInvitation(int messageId) {
		Logger.logDebug("MyInquiryActivity", "getAcceptInquiryInvitation messageId = "
				+ messageId);
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The server identifies the invitation to accept by its message id.
		params.add(new RequestParameter("messageId", String.valueOf(messageId)));
		startHttpRequst("POST", AppConfig.acceptInquiryInvitationUrl, params,
				true, ACCEPT_INQUIRY_CODE, true, true);
	}
	
	/** 
	 * 获取邀请列表
	 */
	public void getInquiryInvitationInfo(int pageNum) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// Pages are requested by number; the invite fragment asks for page 1 through
		// loadFirstPage.
		params.add(new RequestParameter("page", String.valueOf(pageNum)));
		startHttpRequst("POST", AppConfig.getInvitationListUrl, params, false,
				USER_INVITE_INQUIRY, true, true);
	}
	
	/** 
	 * 获取加入的问诊列表
	 */
	public void getInquiryJoinInfo(int pageNum) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// type is always 0 for the joined list; only the page varies.
		params.add(new RequestParameter("type", String.valueOf(0)));
		params.add(new RequestParameter("page", String.valueOf(pageNum)));
		startHttpRequst("POST", AppConfig.getMedicalStaffInquiryListUrl, params, false,
				JOIN_INVITE_INQUIRY, true, true);
	}
	
	/** 
	 * 删除消息
	 */
	public void deleteMessage(int messageId) {
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		// The reply is routed back through REQUEST_MESSAGEDELETE to the invite fragment.
		params.add(new RequestParameter("messageId", String.valueOf(messageId)));
		startHttpRequst("POST", AppConfig.deleteMsgUrl, params, true,
				REQUEST_MESSAGEDELETE, false, true);
	}
	
}
