/*
 * Hosts the five-tab screen for a regular user. initTabHost adds one tab per activity, and
 * initViews binds the bottom buttons, icons, labels and two badge dots. Each button click goes
 * through onClick to switchTabWithAnim, which restyles the bar and slides the old and new tab
 * views. The activity registers with IQManager and MessageManager in onCreate and removes itself
 * in onDestroy. onIQCallBack only turns the home and personal dots on, while onResume recomputes
 * both dots from stored flags and may hide them.
 */
package com.weltanex.android.app.activity.tabhost;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.TabHost;
import android.widget.TextView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.login.MainActivity;
import com.weltanex.android.app.activity.mycinyi.MyCinyiActivity;
import com.weltanex.android.app.activity.quanzi.ExchangeActivity;
import com.weltanex.android.app.activity.search.SelfSearchActivity;
import com.weltanex.android.app.activity.searchmedical.SpecialtyListActivity;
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

public class CommonUserTabhostActivity extends TabActivity implements View.OnClickListener, IQCallBack {
	String logTag = "CommonUserTabhostActivity";

	/**
	 * Set true in onCreate and false in onDestroy, so it tells whether an instance of this
	 * activity exists; being static, one value is shared by all instances.
	 */
	public static boolean isExits = false;
	View mainDot,myDot;
	/**
	 * tag
	 */
	public static final String TAB_HOME = "home";
	public static final String TAB_SEARCH = "search";
	public static final String TAB_DOCTOR = "doctor";
	public static final String TAB_QUANZI = "quanzi";
	public static final String TAB_MY = "my";

	/**
	 * tab数量
	 */
	private static final int TAB_SIZE = 5;

	private TabHost mTabHost;

	/**
	 * 按钮容器
	 */
	private View[] app = new View[TAB_SIZE];

	/**
	 * 按钮ID
	 */
	private int[] app_id = new int[] { R.id.maintabhost_home, R.id.maintabhost_search, R.id.maintabhost_docotor,
			R.id.maintabhost_quanzi, R.id.maintabhost_personal, };

	/**
	 * 图标容器
	 */
	private View[] iv = new View[TAB_SIZE];

	/**
	 * 图标ID
	 */
	private int[] iv_id = new int[] { R.id.mainpage_iv, R.id.selfsearch_iv, R.id.doctor_iv, R.id.i_quanzi,
			R.id.mycinyi_iv, };

	/**
	 * 字体容器
	 */
	private TextView[] tv = new TextView[TAB_SIZE];

	/**
	 * 字体ID
	 */
	private int[] tv_id = new int[] { R.id.mainpage_tv, R.id.selfsearch_tv, R.id.doctor_tv, R.id.t_quanzi,
			R.id.mycinyi_tv, };

	/**
	 * 图标
	 */
	private int[] iv_drawable_id = new int[] { R.drawable.mainpage, R.drawable.tabhost_searchdoctor,
			R.drawable.searchdoctor, R.drawable.quanzi, R.drawable.mycinyi, };

	/**
	 * 状态
	 */
	private int[] selector_id = new int[] { R.drawable.mainpage_selector, R.drawable.tabhost_searchdoctor_selector,
			R.drawable.searchdoctor_selector, R.drawable.quanzi_selector, R.drawable.mycinyi_selector, };

	/**
	 * 上一次的Tab
	 */
	private int mLastTab = 1;

	/**
	 * 初始化TabHost
	 */
	private void initTabHost() {
		mTabHost = getTabHost();

		// Tabs are added in the same order as the button, icon and label arrays, and each tag
		// given here is the value onClick later passes to setCurrentTabByTag.
		mTabHost.addTab(mTabHost.newTabSpec(TAB_HOME).setIndicator(TAB_HOME)
				.setContent(new Intent(this, MainActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_SEARCH).setIndicator(TAB_SEARCH)
				.setContent(new Intent(this, SelfSearchActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_DOCTOR).setIndicator(TAB_DOCTOR)
				.setContent(new Intent(this, SpecialtyListActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_QUANZI).setIndicator(TAB_QUANZI)
				.setContent(new Intent(this, ExchangeActivity.class)));

		mTabHost.addTab(mTabHost.newTabSpec(TAB_MY).setIndicator(TAB_MY)
				.setContent(new Intent(this, MyCinyiActivity.class)));
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// The loops assume the id arrays are in tab order, so index j of app, iv and tv belongs to
		// the same tab; every id must be present in commonuser_tabhost, or setOnClickListener is
		// called on null.
		for (int i = 0; i < app_id.length; i++) {
			app[i] = findViewById(app_id[i]);
			app[i].setOnClickListener(this);
		}
		for (int i = 0; i < iv_id.length; i++) {
			iv[i] = findViewById(iv_id[i]);
		}
		for (int i = 0; i < tv_id.length; i++) {
			tv[i] = (TextView) findViewById(tv_id[i]);
		}
		mainDot = (View) findViewById(R.id.main_dot);
		myDot = (View) findViewById(R.id.my_dot);
	}

	/**
	 * 状态设置
	 */
	private void switchTabTheme(int i) {
		// i is the 1-based tab number from onClick, so j + 1 == i picks the selected slot: for i =
		// 3 only j = 2 gets its selector drawable and 0xFF4898F6 text, and the other four get the
		// plain drawable and gray text.
		for (int j = 0; j < TAB_SIZE; j++) {
			if (j + 1 == i) {
				iv[j].setBackgroundResource(selector_id[j]);
				tv[j].setTextColor(0xFF4898F6);
			} else {
				iv[j].setBackgroundResource(iv_drawable_id[j]);
				tv[j].setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * 带动画的Tab切花
	 */
	private void switchTabWithAnim(int id, String tag) {
		// 如果要显示的Tab不是当前显示着的Tab，则切换之
		if (mLastTab != id) {
			// Moving from tab 4 to tab 2 gives mLastTab > id and uses the right-out/right-in pair,
			// while 2 to 4 uses the left pair. The out animation starts on the current view before
			// setCurrentTabByTag, after which getCurrentView returns the new tab's view for the in
			// animation.
			switchTabTheme(id);
			// 判断是由左向右切换还是，由右向左
			if (mLastTab > id) {
				// 右向左切换
				// 老的Tab的出场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(CommonUserTabhostActivity.this, R.anim.tab_right_out));
				// 切换Tab
				mTabHost.setCurrentTabByTag(tag);
				// 新的Tab的入场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(CommonUserTabhostActivity.this, R.anim.tab_right_in));
			} else {// 左向右切换
					// 老的Tab的出场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(CommonUserTabhostActivity.this, R.anim.tab_left_out));
				// 切换Tab
				mTabHost.setCurrentTabByTag(tag);
				// 新的Tab的入场动画
				mTabHost.getCurrentView().startAnimation(
						AnimationUtils.loadAnimation(CommonUserTabhostActivity.this, R.anim.tab_left_in));
			}
			// 记录上一次显示的Tab
			mLastTab = id;
		}
	}

	@Override
	public void onClick(View view) {
		// Maps each button to its 1-based tab number and tag, matching the array order in
		// switchTabTheme; clicking the tab already shown does nothing, because switchTabWithAnim
		// compares against mLastTab.
		switch (view.getId()) {
		case R.id.maintabhost_home:
			switchTabWithAnim(1, TAB_HOME);
			break;
		case R.id.maintabhost_search:
			switchTabWithAnim(2, TAB_SEARCH);
			break;
		case R.id.maintabhost_docotor:
			switchTabWithAnim(3, TAB_DOCTOR);
			break;
		case R.id.maintabhost_quanzi:
			switchTabWithAnim(4, TAB_QUANZI);
			break;
		case R.id.maintabhost_personal:
			switchTabWithAnim(5, TAB_MY);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//活动开始时，请初始化输入组件窗口
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.commonuser_tabhost);
		isExits = true;
		// 初始化所有View的点击事件
		initViews();
		// 添加TabHost
		initTabHost();
		// Callbacks are registered only after initViews, since onIQCallBack writes to mainDot and
		// myDot and needs them assigned.
		IQManager.getInstance().addCallBack(this);
		MessageManager.getInstance().addCallBack(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isExits = false;
		// Undoes both addCallBack calls made in onCreate.
		IQManager.getInstance().removeCallBack(this);
		MessageManager.getInstance().removeCallBack(this);
	}

	@Override
	public void onIQCallBack(Object result) {
		// An IQMessage picks dots by its numeric type, a ChatInfo may light the home dot, and any
		// other object is ignored; this path only makes dots visible, and hiding is left to
		// onResume.
		if (IQMessage.class.isInstance(result)) {
			IQMessage iqmessage = (IQMessage) result;
			Logger.logDebug(logTag, "callBack content_type=" + iqmessage.contentType + ";type=" + iqmessage.type);
			switch (iqmessage.type) {
			case 1:
			case 2:
			case 3:
			case 11:
				myDot.setVisibility(View.VISIBLE);
				// For types 1, 2, 3 and 11 the personal dot always shows, and the home dot also
				// shows only when the stored user role counts as a doctor role.
				int myRole = SharePreferencesUtil.getUserRole(this);
				if (ChatDataManager.isDoctorRole(myRole))
					mainDot.setVisibility(View.VISIBLE);
				break;
			case 4:
				myDot.setVisibility(View.VISIBLE);
				break;
			case 5:
			case 6:
			case 8:
				mainDot.setVisibility(View.VISIBLE);
				break;
			case 9:
				mainDot.setVisibility(View.VISIBLE);
				myDot.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		} else if (ChatInfo.class.isInstance(result)) {
			ChatInfo kaoinfo = (ChatInfo) result;
			// A chat lights the home dot only when its uid differs from ImConfiguration.uid and
			// its to_suffix passes isChatRoleType.
			if (kaoinfo.uid != ImConfiguration.uid && ChatDataManager.isChatRoleType(kaoinfo.to_suffix)) {
				mainDot.setVisibility(View.VISIBLE);
			}
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		//隐藏键盘
		View focusView = getCurrentFocus();
		// getCurrentFocus is null when nothing has focus, and hideSoftInputFromWindow needs a
		// view's window token, so the keyboard is hidden only when a focused view exists.
		if (focusView != null)
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focusView
	                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		
		//重新取值
		int addFriend = ImSettings.getFlag("iq_add_friend");
		int shareCard = ImSettings.getFlag("iq_share_card");
		String topicIds = SharePreferencesUtil.getStringPref(this,SharePreferencesUtil.getUserPrefsName(this), "iq_topic_ids", "");
		// Commas and spaces are stripped so that a stored list made only of separators, such as ",
		// ,", becomes an empty string and counts as no pending topics.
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
        
		Logger.logDebug(logTag, "shareCard="+shareCard + ";ids=" + topicIds+
							";doctorIds="+topicDoctorIds+";friendJoin="+userinvit);
		
		// Doctor roles show the home dot when any of ten indicators is pending. Other roles look
		// only at the two topic lists, shareCard and userinvit, and hide the dot when all four are
		// empty or not above zero; a non-doctor with thanks = 2 and nothing else gets a hidden
		// home dot.
		int role = SharePreferencesUtil.getUserRole(this);
		if (ChatDataManager.isDoctorRole(role)) {
			if (newinvite > 0 || !StringUtil.isBlank(topicIds) || !StringUtil.isBlank(topicDoctorIds) ||
					shareCard > 0 || messageUser > 0 || messageSystem > 0 ||
					thanks > 0 || evaluation > 0 || userinvit > 0 || cricle > 0) 
				mainDot.setVisibility(View.VISIBLE);	
			else 
				mainDot.setVisibility(View.GONE);		
		}else if(StringUtil.isBlank(topicIds) && StringUtil.isBlank(topicDoctorIds) 
				  && shareCard <= 0 && userinvit <=0){
				mainDot.setVisibility(View.GONE);
		}else   mainDot.setVisibility(View.VISIBLE);	
	    
		// The personal dot ignores role: any of six flags above zero shows it, otherwise it is
		// hidden, which also clears a dot set earlier by onIQCallBack.
		if(shareCard > 0 || messageUser > 0 || messageSystem > 0 || 
		   evaluation > 0 || cricle > 0 || addFriend > 0)
			myDot.setVisibility(View.VISIBLE);	
		else myDot.setVisibility(View.GONE);
	}
}
