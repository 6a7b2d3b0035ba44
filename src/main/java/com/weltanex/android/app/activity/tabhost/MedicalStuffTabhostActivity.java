/*
 * Hosts the four-tab screen for medical staff. initTabHost adds the tab activities, and initViews
 * binds the bottom buttons, icons, labels and three badge dots. Clicks and broadcasts both lead to
 * switchTabWithAnim, which restyles the bar through the zero-based switchTabTheme and slides the
 * tab views. onCreate registers this activity with IQManager and MessageManager and registers a
 * BroadcastReceiver for three actions, and onDestroy undoes all three. onIQCallBack only shows
 * dots, while onResume recomputes the my, medical and settings dots from stored flags and
 * preferences.
 */
package com.weltanex.android.app.activity.tabhost;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquiry.InquiryHallActivity;
import com.weltanex.android.app.activity.inquiry.MyInquiryActivity;
import com.weltanex.android.app.activity.inquirymanage.DoctorInquiryAcitivity;
import com.weltanex.android.app.activity.medicalsetting.MedicalSettingActivity;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

public class MedicalStuffTabhostActivity extends TabActivity implements View.OnClickListener,IQCallBack{
	String logTag = "MedicalStuffTabhostActivity";

	/**
	 * True from onCreate until onDestroy.
	 */
	public static boolean isExits = false;
	/**
	 * True from onResume until onStop; onPause leaves it unchanged.
	 */
	public static boolean isShow = false;
	/**
	 * Holds the int extra "request" of the latest launching intent, 0 when absent; it is refreshed
	 * in onCreate and onNewIntent and only logged in this class.
	 */
	public static int request;
	/**
	 * tag
	 */
	public static final String TAB_MEDICAL = "medical";
	public static final String TAB_INQUIRY = "inquiry";
	public static final String TAB_SETTING = "medicalsetting";
	public static final String TAB_MINE = "mine"; 
	
	/**
	 * tab数量
	 */
	private static final int TAB_SIZE = 4;

	private static final long serialVersionUID = 1L;

	private TabHost mTabHost;
	
	/**
	 * 按钮容器
	 */
	private View[] app = new View[TAB_SIZE];

	/**
	 * 按钮ID
	 */
	private int[] app_id = new int[] { R.id.maintabhost_home, R.id.maintabhost_search, 
			R.id.maintabhost_docotor,R.id.maintabhost_personal };

	/**
	 * 图标容器
	 */
	private View[] iv = new View[TAB_SIZE];

	/**
	 * 图标ID
	 */
	private int[] iv_id = new int[] { R.id.maintabhost_my_iv, R.id.doctor_my_iv, 
			R.id.doctor_inquiry_iv,R.id.doctor_set_iv };

	/**
	 * 字体容器
	 */
	private TextView[] tv = new TextView[TAB_SIZE];

	/**
	 * 字体ID
	 */
	private int[] tv_id = new int[] { R.id.maintabhost_my_tv, R.id.doctor_my_tv, 
			R.id.doctor_inquiry_tv,R.id.doctor_set_tv };

	/**
	 * 图标
	 */
	private int[] iv_drawable_id = new int[] { R.drawable.medical, R.drawable.doctor_explain_icon, 
			R.drawable.inquiry,R.drawable.medicalsetting};

	/**
	 * 状态
	 */
	private int[] selector_drawable_id = new int[] { R.drawable.medical_selector,
			R.drawable.doctor_explain_icon_blue,
			R.drawable.inquiry_selector,
			R.drawable.medicalsetting_selector};

	/**
	 * 上一次的Tab
	 */
	private int mLastTab = 1;

	/**
	 * 初始化TabHost
	 */
	private void initTabHost() {
		mTabHost = getTabHost();

		// This order fixes the meaning of the 1-based ids in onClick and of the array indices:
		// TAB_MINE is tab 1 and TAB_SETTING is tab 4, even though TAB_MEDICAL is declared first.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_MINE).setIndicator(TAB_MINE)
				.setContent(new Intent(this, DoctorInquiryAcitivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_MEDICAL).setIndicator(TAB_MEDICAL)
				.setContent(new Intent(this, MyInquiryActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_INQUIRY).setIndicator(TAB_INQUIRY)
				.setContent(new Intent(this, InquiryHallActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_SETTING).setIndicator(TAB_SETTING)
				.setContent(new Intent(this, MedicalSettingActivity.class)));

	}

	/**
	 *初始化控件
	 */
	private void initViews() {
		// The loops assume the id arrays are in tab order, so index j of app, iv and tv belongs to
		// the same tab.
		for (int i = 0; i < app_id.length; i++) {
			app[i] = (View)findViewById(app_id[i]);
			app[i].setOnClickListener(this);
		}
		for (int i = 0; i < iv_id.length; i++) {
			iv[i] = (View)findViewById(iv_id[i]);
		}
		for (int i = 0; i < tv_id.length; i++) {
			tv[i] = (TextView) findViewById(tv_id[i]);
		}
		// The dot fields are assigned only here, so onIQCallBack, onResume and the receiver rely
		// on initViews having run first.
		myDot = (View) findViewById(R.id.my_dot);
		medicalDot = (View) findViewById(R.id.medical_dot);
		setDot = (View) findViewById(R.id.set_dot);
	}

	/**
	 * 状态设置
	 */
	private void switchTabTheme(int i){
		Logger.logAlways(logTag, "switchTabTheme i = "+i);
		for (int j = 0; j < TAB_SIZE; j++) {
			// Here i is zero-based because switchTabWithAnim passes id - 1: for tab 3
			// (TAB_INQUIRY) i = 2, so iv[2] gets inquiry_selector and tv[2] turns blue, while the
			// others revert to plain drawables and gray.
			if (j == i) {
				iv[j].setBackgroundResource(selector_drawable_id[j]);
				tv[j].setTextColor(0xFF4898F6);
			} else {
				iv[j].setBackgroundResource(iv_drawable_id[j]);
				tv[j].setTextColor(Color.GRAY);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			case R.id.maintabhost_home:
				switchTabWithAnim(1,TAB_MINE);
				break;
			case R.id.maintabhost_search:
				switchTabWithAnim(2,TAB_MEDICAL);
				break;
			case R.id.maintabhost_docotor:
				switchTabWithAnim(3,TAB_INQUIRY);
				break;
			case R.id.maintabhost_personal:
				switchTabWithAnim(4,TAB_SETTING);
				break;
			default:
				break;
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {    
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medicalstuff_tabhost);
		isExits = true;
		//初始化所有View的点击事件
		initViews();
		//添加TabHost
		initTabHost();
		// Registration follows initViews so the dot fields the callback uses are already set.
		IQManager.getInstance().addCallBack(this);
		MessageManager.getInstance().addCallBack(this);
		//注册接收对象
		receiver = new Receiver();
		//注册Intent接收的Action
		IntentFilter intentFilter = new IntentFilter();
		// Only these three actions reach Receiver.onReceive.
		intentFilter.addAction("com.weltanex.android.app.enter_inquiry");
		intentFilter.addAction("com.weltanex.android.app.enter_inquiry_hall");
		intentFilter.addAction("com.weltanex.android.app.enter_inquiry_explain");
		//注册接收器，接收各个Activity的通知广播，更新相应的界面
		registerReceiver(receiver, intentFilter);
		
		request = getIntent().getIntExtra("request", 0);
		Logger.logDebug(logTag, "---------onCreate-------request="+request);
		AppState.isForeground = true;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// super.onNewIntent does not replace getIntent, so the extra is read from the new intent
		// directly.
		request = intent.getIntExtra("request", 0);
		Logger.logDebug(logTag, "-------onNewIntent---------request="+request);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExits = false;
		IQManager.getInstance().removeCallBack(this);
		MessageManager.getInstance().removeCallBack(this);
		// Pairs with registerReceiver in onCreate.
		unregisterReceiver(receiver);
	}
	
	@Override
	public void onIQCallBack(Object result) {
		if (IQMessage.class.isInstance(result)) { //消息提示
			IQMessage iqmessage = (IQMessage)result;
			Logger.logDebug(logTag, "callBack content_type="+iqmessage.contentType + ";type=" +iqmessage.type );
			// Types 1, 2, 9 and 11 show both the my and settings dots, 3 and 8 only the settings
			// dot, 4 and 6 only the my dot, and 5 the medical dot; other types change nothing.
			switch(iqmessage.type){
				case 1:
				case 2:
				case 9:
				case 11:
					myDot.setVisibility(View.VISIBLE);
					setDot.setVisibility(View.VISIBLE);
					break;
				case 3:
				case 8:
					setDot.setVisibility(View.VISIBLE);
					break;
				case 4:
				case 6:
					myDot.setVisibility(View.VISIBLE);
					break;
				case 5:
					medicalDot.setVisibility(View.VISIBLE);
					break;
				default:
					break;
			}
		}else if (ChatInfo.class.isInstance(result)) { //对话提示
			ChatInfo info = (ChatInfo)result;
			Logger.logDebug(logTag, "---------------isDoctor="+ChatDataManager.isDoctorRole(info.to_role));
			// A chat whose uid differs from ImConfiguration.uid and whose to_suffix passes
			// isChatRoleType lights the medical dot when to_role is a doctor role, and the my dot
			// otherwise.
			if(info.uid!=ImConfiguration.uid && ChatDataManager.isChatRoleType(info.to_suffix)){
			   if(!ChatDataManager.isDoctorRole(info.to_role))
					  myDot.setVisibility(View.VISIBLE);
			   else
				  medicalDot.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override 
	protected void onResume() {    
	   super.onResume();
	   isShow = true;
	   AppState.isForeground = true;
	   
	   Logger.logDebug(logTag, "---------onResume-------request="+request);
		
		//取值
	   int addFriend = ImSettings.getFlag("iq_add_friend");
       int shareCard = ImSettings.getFlag("iq_share_card");
	   String topicIds = SharePreferencesUtil.getStringPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_topic_ids", "");
       // Stripping commas and spaces makes a list holding only separators blank.
       topicIds = topicIds.replace(",", "").replace(" ", "");
       String topicDoctorIds = SharePreferencesUtil.getStringPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_topic_doctor_ids", "");
       topicDoctorIds = topicDoctorIds.replace(",", "").replace(" ", "");
       int messageUser = ImSettings.getFlag("iq_message_user");
       int messageSystem = ImSettings.getFlag("iq_message_system");
       int thanks = ImSettings.getFlag("iq_thanks");
       int evaluation = ImSettings.getFlag("iq_evaluation");
       int userinvit = ImSettings.getFlag("iq_newinvite_user");
       int newinvite = ImSettings.getFlag("iq_newinvite");
       int cricle = ImSettings.getFlag("iq_cricle");
       
       // Each dot is recomputed from scratch, so this also clears dots that onIQCallBack turned on
       // once their flags are gone; messageUser, messageSystem, evaluation and cricle feed both
       // the my and settings dots.
       if(shareCard > 0 || !StringUtil.isBlank(topicIds)
			|| messageUser > 0 || messageSystem > 0|| userinvit > 0 || evaluation > 0 || cricle > 0) 
			myDot.setVisibility(View.VISIBLE);		
       else  myDot.setVisibility(View.GONE);		
       
       // The medical dot depends only on new invites and the doctor topic list, the same two
       // values the receiver checks for enter_inquiry.
       if(newinvite > 0 || !StringUtil.isBlank(topicDoctorIds))
		    medicalDot.setVisibility(View.VISIBLE);		
       else  medicalDot.setVisibility(View.GONE);	
       
       // Both preferences default to true when never stored, so the settings dot stays visible
       // until medical_auth_show and medical_credit_show have both been saved as false.
       boolean show_auth = SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
				 "medical_auth_show", true);
       boolean show_credit = SharePreferencesUtil.getBooleanPref(getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
				"medical_credit_show", true);
       if(thanks > 0 || evaluation > 0 || messageUser > 0|| messageSystem > 0 ||
    	  cricle > 0 || show_auth || show_credit  || addFriend > 0)
		    setDot.setVisibility(View.VISIBLE);		
       else  setDot.setVisibility(View.GONE);	
	      
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.logDebug(logTag, "---------onPause-------");
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Logger.logDebug(logTag, "---------onStop-------");
		isShow = false;
	}
	
	/**
	 * 带动画的Tab切花
	 */
	public void switchTabWithAnim(int id, String tag) {
		// 如果要显示的Tab不是当前显示着的Tab，则切换之
		if (mLastTab != id) {
			// Converts the 1-based id to the index switchTabTheme expects. The out animation runs
			// on the old view before setCurrentTabByTag and the in animation on the new one, and a
			// higher mLastTab selects the right-hand pair.
			switchTabTheme(id-1);
			// 判断是由左向右切换还是，由右向左
			if (mLastTab > id) {
				// 右向左切换
				// 老的Tab的出场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(MedicalStuffTabhostActivity.this, R.anim.tab_right_out));
				// 切换Tab
				mTabHost.setCurrentTabByTag(tag);
				// 新的Tab的入场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(MedicalStuffTabhostActivity.this, R.anim.tab_right_in));
			} else {// 左向右切换
				// 老的Tab的出场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(MedicalStuffTabhostActivity.this, R.anim.tab_left_out));
				// 切换Tab
				mTabHost.setCurrentTabByTag(tag);
				// 新的Tab的入场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(MedicalStuffTabhostActivity.this, R.anim.tab_left_in));
			}
			// 记录上一次显示的Tab
			mLastTab = id;
		}
	}
	
	/**
	 * Assigned in initViews; receiver is assigned in onCreate.
	 */
	View myDot;
	View medicalDot,setDot;
	Receiver receiver;
	
	/**
	 * 接收通知信息
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction() != null) {
				// enter_inquiry never shows the medical dot; it only hides it when the doctor
				// topic list is blank after stripping separators and iq_newinvite is at most 0,
				// the same test onResume uses.
				if ("com.weltanex.android.app.enter_inquiry".equals(intent.getAction())) {
					String topicDoctorIds = SharePreferencesUtil.getStringPref(context,SharePreferencesUtil.getUserPrefsName(context), "iq_topic_doctor_ids", "");
		            topicDoctorIds = topicDoctorIds.replace(",", "").replace(" ", "");
		            int newinvite = ImSettings.getFlag("iq_newinvite");
		            if(StringUtil.isBlank(topicDoctorIds) && newinvite<=0)
		            	medicalDot.setVisibility(View.GONE);	
				} else if("com.weltanex.android.app.enter_inquiry_hall".equals(intent.getAction())) {
					// Both navigation actions reuse switchTabWithAnim, so nothing happens when the
					// target tab is already shown.
					switchTabWithAnim(3,TAB_INQUIRY);
				} else if ("com.weltanex.android.app.enter_inquiry_explain".equals(intent.getAction())) {
					switchTabWithAnim(2,TAB_MEDICAL);
				}
			}
		}
	}
}
