/*
 * Shows the user's circle center screen: a nickname, a head image, a message dot and entries that
 * open CircleMessageActivity on different tabs. onCreate inflates the layout, wires the click
 * listeners and registers with IQManager. onResume posts a status request to the handler and sets
 * the dot from stored IM flags. onCallback fills the nickname and head image from a
 * REQUEST_MYCINYI response. onIQCallBack turns the dot on for pushed messages, so the dot is
 * shared state written by both the resume path and the push path.
 */
package com.weltanex.android.app.activity.quanzi;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.protocol.json.MyCinyiJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.RecycleImageView;

public class QuanziCenterActivity extends BaseActivity {

	private View mLeftView;
	
	private View mRightView;
	
	private View mMsgDot;
	private TextView mNickName;
	private RecycleImageView mHeadUrl;
	private View mAccountView;
	private View mOrderView;
	private View mAttentionView;
	
	/**
	 * Request code that onCallback matches before parsing the response as MyCinyiJson.
	 */
	private static final int REQUEST_MYCINYI=2001;
	
	/**
	 * Message code posted to requestHandler in onResume.
	 */
	private static final int REQUEST_STATUS_DATA=100;
	/**
	 * Delay in milliseconds (3 s) for status requests after the first one.
	 */
	private static final long REQUEST_STATUS_DELAY=3000;
	
	/**
	 * Handler built with this activity; it receives the REQUEST_STATUS_DATA messages posted in
	 * onResume.
	 */
	private Handler requestHandler=new QuanziCenterHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quanzi_myinfo);

		initViews();
	}
	
	/**
	 * Read in onResume to choose between an immediate and a delayed status request; nothing in
	 * this class changes it.
	 */
	int mRequestTimes=0;
	@Override
	protected void onResume() {
		super.onResume();
		// first status request goes out at once, later ones are delayed
		if(mRequestTimes==0){
			requestHandler.sendEmptyMessage(REQUEST_STATUS_DATA);
		}else{
			requestHandler.sendEmptyMessageDelayed(REQUEST_STATUS_DATA, REQUEST_STATUS_DELAY);
		}
		
		// Of these flags, only the user message, system message and evaluation counts decide the
		// dot; the add-friend count is only logged.
		int iq_add_friend = ImSettings.getFlag("iq_add_friend");
		ImSettings.getFlag("iq_share_card");
		
		int iq_message_user = ImSettings.getFlag("iq_message_user");
		int iq_message_system = ImSettings.getFlag("iq_message_system");
		int iq_evaluation = ImSettings.getFlag("iq_evaluation");
		
		Logger.logDebug("MyCinyiActivity", "----------addFriendCount="+iq_add_friend);
		
		// Example: user 0, system 2, evaluation 0 gives VISIBLE; all three at 0 or below gives
		// GONE.
		if(iq_message_user>0||iq_message_system>0||iq_evaluation>0){
			mMsgDot.setVisibility(View.VISIBLE);
		}else{
			mMsgDot.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	final void getMyStatusData(){
	}
	
	private void initViews(){
		mLeftView=findViewById(R.id.title_left_view);
		// The activity itself is the listener, so every click lands in onClick.
		mLeftView.setOnClickListener(this);
		mRightView=findViewById(R.id.title_right_view);
		mRightView.setOnClickListener(this);
		
		mNickName=(TextView) findViewById(R.id.mycinyi_nickname);
		mMsgDot=findViewById(R.id.set_dot);
		mHeadUrl=(RecycleImageView) findViewById(R.id.mycinyi_headurl);
		mHeadUrl.setOnClickListener(this);
		
		
		mAccountView=findViewById(R.id.l_my_topic);
		mAccountView.setOnClickListener(this);
		mOrderView=findViewById(R.id.l_reply_topic);
		mOrderView.setOnClickListener(this);
		mAttentionView=findViewById(R.id.l_my_interest);
		mAttentionView.setOnClickListener(this);
		
		// Registers this activity so IQ pushes reach onIQCallBack.
		IQManager.getInstance().addCallBack(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Each entry opens CircleMessageActivity with a tab index from 0 to 3; the left title view
		// and the head image have no case here, so only super.onClick acts on them.
		switch (v.getId()) {
		case R.id.title_right_view:
			CircleMessageActivity.go2(this, 0);
			break;
		case R.id.l_my_topic:
			//我的话题
			CircleMessageActivity.go2(this, 1);
			break;
		case R.id.l_reply_topic:
			//回复话题
			CircleMessageActivity.go2(this, 2);
			break;
		case R.id.l_my_interest:
			//我的关注
			CircleMessageActivity.go2(this, 3);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);
		switch (requestCode) {
		// resStatus 1 is the success path; any other resStatus shows the generic network error toast
		// instead.
		case REQUEST_MYCINYI:
			if(resStatus==1){
				MyCinyiJson myCinyiJson=gson.fromJson(response, MyCinyiJson.class);
				if(myCinyiJson!=null&&myCinyiJson.header!=null){
					// Only a header status of 1 fills the views; any other status leaves them
					// unchanged and shows no toast.
					if(myCinyiJson.header.status==1){
						String mHeadImg=myCinyiJson.content.headUrl;
						Logger.logDebug("MyCinyiActivity", "-------user-------mHeadImg="+mHeadImg);
						if(!StringUtil.isBlank(mHeadImg)){
							StringBuilder sb=new StringBuilder();
							// Example: headUrl "a.jpg" gives fileDownloadUrl + "a.jpg/press".
							sb.append(AppConfig.fileDownloadUrl).append(mHeadImg).append("/press");
							ImageLoader.displayAndCache(mHeadUrl,sb.toString(),mHeadUrl.getWidth(),mHeadUrl.getHeight(),SharePreferencesUtil.getMobileNum(getApplicationContext()));
						}
						mNickName.setText(myCinyiJson.content.nickName);
						
						int status=myCinyiJson.content.status;
					}
				}
			}else{
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onIQCallBack(Object arg) {
		if(IQMessage.class.isInstance(arg)){
			IQMessage iqMessage=(IQMessage)arg;
			Logger.logDebug("MyCinyiActivity", "callBack content_type="+iqMessage.contentType+";type="+iqMessage.type);
			// Types 1, 2 and 9 show the dot; other types leave it as it is, and it is hidden again
			// only in onResume when the flags are zero.
			switch (iqMessage.type) {
			case 1:
				mMsgDot.setVisibility(View.VISIBLE);
				break;
			case 2:
				mMsgDot.setVisibility(View.VISIBLE);
				break;
			case 9:
				mMsgDot.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	}
}
