/*
 * Shows the signed-in user's personal center: avatar, nickname, verification status, growth
 * numbers and red badge dots, with each row opening another screen. onCreate inflates the layout,
 * and initViews wires the click targets, registers this activity for instant-message callbacks and
 * shows a role-based default avatar. Each onResume sets the badge dots from the counters stored in
 * ImSettings and posts a delayed message to requestHandler. The profile response reaches
 * onCallback under REQUEST_MYCINYI and fills the header views. onIQCallBack can only turn dots on
 * while the screen is open; the next onResume sets them again from the counters.
 */
package com.weltanex.android.app.activity.mycinyi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.attention.AttentionActivity;
import com.weltanex.android.app.activity.card.WeltanexCardActivity;
import com.weltanex.android.app.activity.friend.MyFriendActivity;
import com.weltanex.android.app.activity.message.MessageActivity;
import com.weltanex.android.app.activity.myaccount.MyAccountActivity;
import com.weltanex.android.app.activity.order.MyOrderActivity;
import com.weltanex.android.app.activity.quanzi.MyTopicExchangeActivity;
import com.weltanex.android.app.activity.setting.SettingActivity;
import com.weltanex.android.app.activity.telemedicine.TelemedicineActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.MyCinyiJson;
import com.weltanex.android.app.util.AvatarImageUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.RecycleImageView;
import com.weltanex.android.app.wxapi.ShareActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 个人中心页面
 */
public class MyCinyiActivity extends BaseActivity {

	private RecycleImageView mHeadUrl;
	/**邀请好友有效性验证中，邀请好友未验证通过，邀请好友验证通过**/
	private TextView mNickName, mStatus, mGrowthData;
	/**
	 * Header clickables kept as fields; other rows get their listener in initViews without a
	 * stored reference.
	 */
	private View mLeftView,mRightView,mAccountView,mOrderView,mAttentionView,mFeedbackView,mQrCodeView;
	/**邀请好友成功小红点*/
	private View mFriendDot;// 邀请好友
	/**名片小红点，有好友申请名片时显示*/
	private View mWeltanexCardImg;
	private View mMsgDot;// 消息
	
	/**
	 * Request code that routes the profile response to the REQUEST_MYCINYI branch of onCallback.
	 */
	private static final int REQUEST_MYCINYI = 2001;
	/**
	 * Message code that onResume posts to requestHandler, delayed by REQUEST_STATUS_DELAY
	 * milliseconds.
	 */
	private static final int REQUEST_STATUS_DATA = 100;
	private static final long REQUEST_STATUS_DELAY = 500;
	/**
	 * Created with this activity, so its messages are handled against this screen.
	 */
	private Handler requestHandler = new MyCinyiHandler(this);
	
	/**
	 * Posts to myStatusUrl with an empty parameter list; the reply arrives in onCallback with
	 * REQUEST_MYCINYI.
	 */
	final void getMyStatusData() {
        ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
        startHttpRequst("POST", AppConfig.myStatusUrl, params, false,
                REQUEST_MYCINYI, false,true);
    }

	/**
	 * Must run after setContentView, since every findViewById here reads the mycinyi_main layout.
	 */
	private void initViews() {
		mLeftView = findViewById(R.id.title_left_view);
		mLeftView.setOnClickListener(this);
		mRightView = findViewById(R.id.title_right_view);
		mRightView.setOnClickListener(this);
		
		mNickName = (TextView) findViewById(R.id.mycinyi_nickname);
		mStatus = (TextView) findViewById(R.id.mycinyi_status);
		mFriendDot = findViewById(R.id.t_flag_4);
		mWeltanexCardImg = findViewById(R.id.mycinyicard_img);
		mMsgDot = findViewById(R.id.set_dot);
		mGrowthData = (TextView) findViewById(R.id.growth_data);
		mGrowthData.setOnClickListener(this);
		findViewById(R.id.mycinyicard).setOnClickListener(this);
		
		mHeadUrl = (RecycleImageView) findViewById(R.id.mycinyi_headurl);
		mHeadUrl.setOnClickListener(this);
		mAccountView = findViewById(R.id.mycinyi_myaccountview);
		mAccountView.setOnClickListener(this);
		mOrderView = findViewById(R.id.mycinyi_myorderview);
		mOrderView.setOnClickListener(this);
		mAttentionView = findViewById(R.id.mycinyi_myattentionview);
		mAttentionView.setOnClickListener(this);
		mQrCodeView = findViewById(R.id.mycinyi_myqrcodeview);
		mQrCodeView.setOnClickListener(this);
		mFeedbackView = findViewById(R.id.mycinyi_feedbackview);
		mFeedbackView.setOnClickListener(this);
		// Registers this activity as an IQ listener, so incoming instant messages reach
		// onIQCallBack and can set the badge dots.
		IQManager.getInstance().addCallBack((IQCallBack) this);
		findViewById(R.id.mycinyi_my_topic_view).setOnClickListener(this);
		findViewById(R.id.l_my_friends).setOnClickListener(this);
		findViewById(R.id.mycinyi_share_view).setOnClickListener(this);
		findViewById(R.id.mycinyi_telemedicine).setOnClickListener(this);
		
		// Shows a role-based placeholder at size 240 until the profile reply gives a real avatar.
		AvatarImageUtil.setAvatarImage(mHeadUrl, SharePreferencesUtil.getUserRole(this),240);
	}


	/**
	 * Handles only REQUEST_MYCINYI; if the body parses but header.status is not 1, the screen
	 * keeps what it already shows.
	 */
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
	    super.onCallback(response, requestCode, resStatus);
	    switch (requestCode) {
        case REQUEST_MYCINYI:
            // A resStatus of 1 means the request itself succeeded. Any other value only shows the
            // network error toast.
            if (resStatus == 1) {
                MyCinyiJson userProfile = gson.fromJson(response,MyCinyiJson.class);
                if (userProfile != null && userProfile.header != null && userProfile.header.status == 1) {
                    String headImg = userProfile.content.headUrl;
                    Logger.logDebug("MyCinyiActivity", "-------user-------mHeadImg="+headImg);
                    if (!StringUtil.isBlank(headImg)) {
                        // The stored file id is turned into a download path by adding "/press";
                        // for example, id "abc" becomes fileDownloadUrl + "abc/press".
                        String headUrl = AppConfig.fileDownloadUrl + headImg + "/press";
                        // Uses the view's current width and height as the target size, which are 0
                        // if layout has not finished.
                        ImageLoader.displayAndCache(mHeadUrl,
                                headUrl, mHeadUrl.getWidth(), mHeadUrl
                                        .getHeight(), SharePreferencesUtil
                                        .getMobileNum(getApplicationContext()));
                    }else{
                    	AvatarImageUtil.setAvatarImage(mHeadUrl, 
                                SharePreferencesUtil.getUserRole(this),240);
                    }
                    mNickName.setText(userProfile.content.nickName);
                    int sta = userProfile.content.status;
                    // Fills the growth format string with level, growth and coin, in that order.
                    mGrowthData.setText(String.format(getString(R.string.user_growth_system_data), userProfile.content.level, userProfile.content.growth, userProfile.content.coin));
                    // Status 0 shows a tappable label that opens ModifyValidateResultActivity,
                    // status 1 hides it, and status 2 shows a label that cannot be tapped; any
                    // other value leaves the label as it was.
                    if(sta == 0){
                    	mStatus.setVisibility(View.VISIBLE);
                    	mStatus.setText(R.string.mycinyi_status0);
                    	mStatus.setOnClickListener(this);
                    }else if(sta == 1){
                    	mStatus.setVisibility(View.GONE);
                    }else if(sta == 2){
                    	mStatus.setVisibility(View.VISIBLE);
                    	mStatus.setText(R.string.mycinyi_status2);
                    	mStatus.setOnClickListener(null);
                    }
                }
            }else{
                showToast(NetErrorMessages.getErrorMessage());
            }
            break;
        }
	}
	/**
	 * Each tappable view opens its own screen; ids with no case do nothing here beyond what
	 * super.onClick does.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mycinyi_myaccountview:
			startActivity(new Intent(this,MyAccountActivity.class));
			break;
		case R.id.mycinyi_myorderview:
			startActivity(new Intent(this,MyOrderActivity.class));
			break;
		case R.id.mycinyi_myattentionview:
			startActivity(new Intent(this,AttentionActivity.class));
			break;
		case R.id.title_left_view:
			startActivity(new Intent(this,SettingActivity.class));
			break;
		case R.id.title_right_view://消息
			startActivity(new Intent(this,MessageActivity.class));
			break;
		case R.id.mycinyicard:
			startActivity(new Intent(this,WeltanexCardActivity.class));
			break;
		case R.id.mycinyi_headurl://用户信息
			startActivity(new Intent(this,ModifyUserInfoActivity.class));
			break;
		case R.id.mycinyi_myqrcodeview://我的二维码
			startActivity(new Intent(this,MyQrCodeActivity.class));
			break;
		case R.id.mycinyi_share_view:
		    // The invite link is the registration URL with the user's uid appended.
		    String srcUrl = AppConfig.registUrl + SharePreferencesUtil.getUid(this);
		    Intent intent = new Intent(MyCinyiActivity.this,
                    ShareActivity.class);
		    intent.putExtra("title", getString(R.string.share_friend_title));
		    intent.putExtra("description", getString(R.string.share_friend_des));
		    intent.putExtra("url", srcUrl);
		    intent.putExtra("friend", true);
		    // Passes this class's hash code so ShareActivity gets an int value for this caller.
		    intent.putExtra("clazz", getClass().hashCode());
            startActivity(intent);
			break;
			// Opens the support chat with this user's details attached as visitor data.
			case R.id.mycinyi_feedbackview://意见反馈
				// 创建会话配置对像
				MCOnlineConfig onlineConfig = new MCOnlineConfig();

				// 根据实际情况设置访客数据
				final MCUserConfig userConfig = new MCUserConfig();

				// 访客数据中的唯一标识ID
				Map<String, String> inputValueArray = new LinkedHashMap<String, String>();
				final String uid = String.valueOf(SharePreferencesUtil
						.getUid(this));// 唯一标识
				// The uid is the visitor's unique key, so the same user always maps to one visitor
				// record.
				inputValueArray.put("appUserId", uid);

				Map<String, String> keyValueArray = new LinkedHashMap<String, String>();// 访客信息
				final String nickName = SharePreferencesUtil.getNickName(this);
				// LinkedHashMap keeps insertion order, so the visitor fields stay in the order
				// written here.
				keyValueArray.put(getString(R.string.cinyi_nickname), nickName);// 访客信息昵称

				final String separator = "---";
				final String none = getString(R.string.none);
				// Packs three labels into one key and three values into one value, joined by
				// "---"; for uid 42 the value is "42---" + none + "---" + none, since this screen
				// has no role or inquiry id.
				keyValueArray.put(
						getString(R.string.cinyi_uid) + separator
								+ getString(R.string.cinyi_role) + separator
								+ getString(R.string.cinyi_inquiry_id), uid
								+ separator + none + separator + none);
				final String type = getString(R.string.cinyi_type);
				final String content = getString(R.string.mycinyi_feedback);
				keyValueArray.put(type, content);// 访客信息咨询类型

				// 配置用户信息到访客数据中
				// 参数说明
				// context: 当前上下文
				// inputValue: 唯一标识
				// keyValue：访客信息
				userConfig.setUserInfo(MyCinyiActivity.this, inputValueArray, keyValueArray, null);

				// 启动会话界面，开启聊天
				MCClient.getInstance().startMCConversationActivity(onlineConfig);
				break;
		case R.id.mycinyi_telemedicine://远程医疗
			startActivity(new Intent(this,TelemedicineActivity.class));
			break;
		case R.id.mycinyi_my_topic_view:
		    // 我的话题
		    Intent intent2 = new Intent(MyCinyiActivity.this, MyTopicExchangeActivity.class);
		    startActivity(intent2);
		    break;
		case R.id.l_my_friends:
		    // 我的好友
		    Intent intent3 = new Intent(MyCinyiActivity.this, MyFriendActivity.class);
		    startActivity(intent3);
			break;
		case R.id.growth_data:
			// Passes the nickname currently shown, which is still the layout text if the profile
			// reply has not arrived.
			startActivity(new Intent(MyCinyiActivity.this, GrowthSystemActivity.class).putExtra("name", mNickName.getText().toString()));
			break;
		case R.id.mycinyi_status:
		    // 跳转到验证信息
		    Intent intent4 = new Intent(MyCinyiActivity.this, ModifyValidateResultActivity.class);
		    startActivity(intent4);
		    break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.mycinyi_main);
	    initViews();
	}
	
	/**
	 * Objects that are not IQMessage are ignored.
	 */
	@Override
	public void onIQCallBack(Object obj) {
	    if (IQMessage.class.isInstance(obj)) {
            IQMessage im = (IQMessage) obj;
            Logger.logDebug("MyCinyiActivity", "callBack content_type="+im.contentType+";type="+im.type);
            // Type 3 sets the friend dot; types 1, 2, 9 and 11 set the message dot; type 4 sets
            // the card dot. Other types change nothing, and no dot is hidden here.
            switch (im.type) {
            case 3:// 用户请求加好友
                mFriendDot.setVisibility(View.VISIBLE);
                break;
            case 1:
            case 2:
            case 9:
            case 11:
                mMsgDot.setVisibility(View.VISIBLE);
                break;
            case 4:
                mWeltanexCardImg.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }
	}

	/**
	 * Runs on every return to the screen, so the dots follow the stored counters even if they
	 * changed while another screen was open.
	 */
	@Override
	protected void onResume() {
	    super.onResume();
        int addFriendCount = ImSettings.getFlag("iq_add_friend");
        int shareCardCount = ImSettings.getFlag("iq_share_card");
        int count1 = ImSettings.getFlag("iq_message_user");
        int count2 = ImSettings.getFlag("iq_message_system");
        int count3 = ImSettings.getFlag("iq_evaluation");
        int count4 = ImSettings.getFlag("iq_cricle");
        // Posted again on each resume, after the 500 ms delay.
        requestHandler.sendEmptyMessageDelayed(REQUEST_STATUS_DATA, REQUEST_STATUS_DELAY);
        Logger.logDebug("MyCinyiActivity", "----------addFriend="+addFriendCount+";shareCard="+shareCardCount);
        if (addFriendCount > 0) {
            mFriendDot.setVisibility(View.VISIBLE);
        }else{
            mFriendDot.setVisibility(View.GONE);
        }
        
        if (shareCardCount > 0) {
            mWeltanexCardImg.setVisibility(View.VISIBLE);
        }else{
            mWeltanexCardImg.setVisibility(View.GONE);
        }
        // Any of the four message-related counters above zero is enough to show the single message
        // dot.
        if (count1 > 0 || count2 > 0 || count3 > 0 || count4 > 0) {
            mMsgDot.setVisibility(View.VISIBLE);
        }else{
            mMsgDot.setVisibility(View.GONE);
        }
        
	}
	
	@Override
	public void onStop() {
	    super.onStop();
	}
}
