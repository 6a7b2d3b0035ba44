/*
 * Runs the app's home screen: a city label, an auto-advancing banner carousel, a short card list,
 * entry tiles and a "more" popup, all routed through one onClick. Server replies come back through
 * onCallback keyed by request code, 3 for banners and 1 for cards and the location report. An AMap
 * fix arrives in onLocationChanged, which either saves the city and reports its area number or
 * posts message 2 when it differs from the stored city. A city chosen by the user arrives through
 * tabCallBack and takes the same save path. HomeKeyReceiver and onDestroy set the "back_to_home"
 * preference, and onResume reads and clears it to decide whether to locate again. Handler messages
 * are posted in lifecycle order and removed in onPause and closeGPS.
 */
package com.weltanex.android.app.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.google.zxing.android.decode.CaptureBaseActivity;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.MCOnlineConfig;
import com.mechat.mechatlibrary.MCUserConfig;
import com.weltanex.android.app.GuideActivity;
import com.weltanex.android.app.LocationActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.WebViewActivity;
import com.weltanex.android.app.activity.card.CreateCardActivity;
import com.weltanex.android.app.activity.card.WeltanexCardActivity;
import com.weltanex.android.app.activity.friend.AddFriendActivity;
import com.weltanex.android.app.activity.inquiry.CreateInquiryActivity;
import com.weltanex.android.app.activity.inquiry.MyInquiryHistoryActivity;
import com.weltanex.android.app.activity.offline.CreateOfflineInquiryActivity;
import com.weltanex.android.app.activity.search.SearchActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.activity.tabhost.TabCallBack;
import com.weltanex.android.app.adapter.CardAdapter2;
import com.weltanex.android.app.adapter.ViewListPagerAdapter;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.city.AreaDao;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.ChatDataManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.ImSettings;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.IQMessage;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.model.Banner;
import com.weltanex.android.app.model.ChatInfo;
import com.weltanex.android.app.model.City;
import com.weltanex.android.app.model.WeltanexCard;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BannerListJson;
import com.weltanex.android.app.protocol.json.WeltanexCardListJson;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.PullToRefreshScrollView;
import com.weltanex.android.app.widget.RecycleImageView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, AMapLocationListener, TabCallBack {

	private static final long serialVersionUID = 1L;

	TextView cityText;
	View searchLayout;
	View bannerLayout;
	PullToRefreshScrollView scrollView;

	/**
	 * Entry tiles; onCreate makes this activity the click listener of each one, and doctorLayout
	 * is hidden for role 0.
	 */
	View doctorLayout, consultLayout, recordLayout, offlineLayout, cinyiCardLayout;

	ImageView rightMoreButton;
	TextView moreText;

	ListView cardListView;
	CardAdapter2 cardAdapter;
	LocationManagerProxy locationManager;

	/**
	 * Latest list from a card-list reply; setCardList shares this same reference with cardAdapter.
	 */
	ArrayList<WeltanexCard> cards;
	/**
	 * Unread markers; onResume sets them from stored flags, and onIQCallBack turns them on as
	 * messages arrive.
	 */
	View recordDot, doctorDot, healthyDot;
	/**
	 * Registered in onCreate for ACTION_CLOSE_SYSTEM_DIALOGS and unregistered in onDestroy. Only
	 * the "homekey" reason has an effect: it stores back_to_home=true, so the next onResume clears
	 * located and starts locating again. The "recentapps" reason and any other reason are only
	 * logged.
	 */
	final class HomeKeyReceiver extends BroadcastReceiver {
		static final String reasonKey = "reason";
		static final String globalActionsReason = "globalactions";
		static final String recentAppsReason = "recentapps";
		static final String homeKeyReason = "homekey";

		@Override
		public final void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(reasonKey);
				// The reason extra may be absent, and this check keeps the equals calls below from
				// running on null.
				if (reason != null) {
					Logger.logAlways(TAG, "action:" + action + ",reason:"
							+ reason);
					if (reason.equals(homeKeyReason)) {
						// 短按Home键
						SharePreferencesUtil.putBooleanPref(context,
								SharePreferencesUtil.foreverPrefsName, "back_to_home", true);

					} else if (reason.equals(recentAppsReason)) {
						// 长按Home键 或者 activity切换键

					}
				}
			}
		}
	}

	TextView enterDoctorText, createCardText;

	// 滑动广告
	ViewPager bannerPager;
	LinearLayout bannerDotLayout;
	String TAG = "MainActivity";

	/**
	 * One dot per banner, rebuilt by initBanner. initBannerDot indexes it with the pager's current
	 * item, so its length must match the adapter's page count.
	 */
	ImageView bannerDots[];
	ViewListPagerAdapter bannerAdapter;
	ArrayList<Banner> banners;
	/**
	 * Milliseconds between posts of handler message 3, which onResume and initBanner schedule and
	 * onPause removes.
	 */
	int bannerDelay = 5000;
	/**
	 * The same list object is handed to bannerAdapter.pageViews. initBanner clears and refills it
	 * in place, so the adapter sees the new pages after notifyDataSetChanged.
	 */
	ArrayList<View> bannerViews = new ArrayList<View>();

	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		// 3: banner list, 1: card list / location report
		switch (requestCode) {
		// Every failure path (bad transport status, null parse, header status other than 1,
		// missing list) reaches initBanner(null). That call changes nothing, so the placeholder
		// background set by initBannerLay stays.
		case 3:
			if (resStatus == 1) {
				BannerListJson j = gson.fromJson(response, BannerListJson.class);
				if (j != null && j.header != null && j.header.status == 1) {
					if (j.content != null && j.content.bannerList != null) {
						initBanner(j.content.bannerList);
						return;
					}
				}
			}
			initBanner(null);
			break;
		// Only a transport failure shows a toast. A reply whose header status is not 1, or which
		// has no card list, is dropped without notice.
		case 1:
			if (resStatus == 1) {
				WeltanexCardListJson json = gson.fromJson(response,
						WeltanexCardListJson.class);
				if (json != null && json.header != null
						&& json.header.status == 1) {
					if (json != null
							&& json.content != null
							&& json.content.cardList != null) {
						setCardList(json.content.cardList);
					}
				}
			} else {
				showToast(NetErrorMessages.getErrorMessage());
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.right_more:
			Logger.logDebug(TAG, "mPopupWindow=" + mPopupWindow);
			// A new PopupWindow is built on every open, and a second tap on the button dismisses
			// the one showing.
			if (mPopupWindow == null || !mPopupWindow.isShowing())
				popupWindow(v);
			else
				mPopupWindow.dismiss();
			break;
		case R.id.location:
			startActivity(new Intent(this, LocationActivity.class));
			// The launch requested by startActivity only runs after this handler returns, so this
			// static field already holds this activity when LocationActivity starts.
			LocationActivity.mCallBack = this;
			break;
		case R.id.consult_lay:
			startActivity(new Intent(this, CreateInquiryActivity.class));
			break;
		case R.id.offline_lay:
			startActivity(new Intent(this, CreateOfflineInquiryActivity.class));
			break;
		case R.id.doctor_lay:
		case R.id.enter_doctor:
			intent = new Intent(this, MedicalStuffTabhostActivity.class);
			// Brings an existing MedicalStuffTabhostActivity to the front instead of stacking a
			// second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(intent);
			break;
		case R.id.record_lay:
			startActivity(new Intent(this, MyInquiryHistoryActivity.class).putExtra("IS_USER", true));
			break;
		case R.id.cinyicard_lay:
			// "uid=" is appended directly to the base URL, so that base must already end with its
			// own query separator.
			String url = AppConfig.remoteSimpleWapUrl + "uid="
					+ SharePreferencesUtil.getUid(MainActivity.this) + "&role="
					+ SharePreferencesUtil.getUserRole(MainActivity.this);
			startActivity(new Intent(this, WebViewActivity.class).putExtra("url",
					url).putExtra("title", getString(R.string.cinyi_telemedicine)).putExtra("webViewTitle", true));
			break;
		case R.id.create_card:
			startActivity(new Intent(this, CreateCardActivity.class));
			break;
		case R.id.more:
			startActivity(new Intent(this, WeltanexCardActivity.class));
			break;
		case R.id.search_lay:

			startActivity(new Intent(this, SearchActivity.class));

			break;
		case R.id.scan_lay:
			// These three ids exist only inside the popup built by popupWindow. Dismissing it
			// first keeps the popup from staying on screen behind the new activity.
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			startActivity(new Intent(this, CaptureBaseActivity.class));
			break;
		case R.id.more_freinds_lay:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			startActivity(new Intent(this, AddFriendActivity.class));
			break;
		case R.id.more_feedback_lay:
			if (mPopupWindow != null) {
				mPopupWindow.dismiss();
			}
			// LinkedHashMap keeps insertion order, so the info fields are shown in the order they
			// are put. The uid, role and inquiry-id labels are joined with "---", and the role and
			// inquiry slots are filled with the "none" string. For example, uid 42 yields the
			// value "42---" + none + "---" + none.
			MCOnlineConfig mMCOnlineConfig = new MCOnlineConfig();

			MCUserConfig userConfig = new MCUserConfig();
			Map<String, String> tempMap = new LinkedHashMap<String, String>();
			tempMap.put("appUserId", SharePreferencesUtil.getUid(this) + "");

			Map<String, String> infomap = new LinkedHashMap<String, String>();
			infomap.put(getString(R.string.cinyi_nickname),
					SharePreferencesUtil.getNickName(this));
			infomap.put(getString(R.string.cinyi_uid) + "---"
					+ getString(R.string.cinyi_role) + "---"
					+ getString(R.string.cinyi_inquiry_id),
					SharePreferencesUtil.getUid(this) + "---" + getString(R.string.none)
							+ "---" + getString(R.string.none));
			infomap.put(getString(R.string.cinyi_type), getString(R.string.mycinyi_feedback));
			userConfig.setUserInfo(MainActivity.this, tempMap, infomap, null);
			MCClient.getInstance().startMCConversationActivity(mMCOnlineConfig);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// Everything below looks views up in common_main, so setContentView must run first.
		setContentView(R.layout.common_main);
		cityText = (TextView) findViewById(R.id.city);
		searchLayout = findViewById(R.id.search_lay);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scroll);
		View headView = getLayoutInflater().inflate(R.layout.common_scroll,
				null);
		scrollView.addHeaderView(headView);
		// Shows the stored city name, or the "locationing" text until onLocationChanged or
		// tabCallBack supplies one.
		String city = SharePreferencesUtil.getStringPref(
				getApplicationContext(),
				SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.locationNameKey, "");
		Logger.logDebug(TAG, "----------onCreate------city=" + city);
		if (!StringUtil.isBlank(city)) {
			cityText.setText(city);
		} else {
			cityText.setText(R.string.locationing);
		}

		// Registers with both managers; what they deliver arrives in onIQCallBack.
		IQManager.getInstance().addCallBack((IQCallBack) this);
		MessageManager.getInstance().addCallBack((IQCallBack) this);

		doctorLayout = findViewById(R.id.doctor_lay);
		doctorDot = findViewById(R.id.doctor_dot);
		recordDot = (ImageView) findViewById(R.id.record_dot);
		healthyDot = (ImageView) findViewById(R.id.healthy_dot);

		enterDoctorText = (TextView) findViewById(R.id.enter_doctor);
		createCardText = (TextView) findViewById(R.id.create_card);
		consultLayout = findViewById(R.id.consult_lay);
		recordLayout = findViewById(R.id.record_lay);
		offlineLayout = findViewById(R.id.offline_lay);
		cinyiCardLayout = findViewById(R.id.cinyicard_lay);
		rightMoreButton = (ImageView) findViewById(R.id.right_more);
		moreText = (TextView) findViewById(R.id.more);

		cardListView = (ListView) findViewById(R.id.cardList);

		findViewById(R.id.location).setOnClickListener(this);

		bannerPager = (ViewPager) findViewById(R.id.banner);
		bannerDotLayout = (LinearLayout) findViewById(R.id.banner_dot);
		bannerLayout = findViewById(R.id.banner_lay);

		doctorLayout.setOnClickListener(this);
		enterDoctorText.setOnClickListener(this);
		createCardText.setOnClickListener(this);
		consultLayout.setOnClickListener(this);
		recordLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		cinyiCardLayout.setOnClickListener(this);
		searchLayout.setOnClickListener(this);
		moreText.setOnClickListener(this);
		// moreText has both a touch listener and the shared click listener. The touch listener
		// only gets the activity, so any visual feedback it gives comes from PopupTouchListener.
		moreText.setOnTouchListener(new PopupTouchListener(this));
		
		rightMoreButton.setOnClickListener(this);
		int role = SharePreferencesUtil
				.getUserRole(getApplicationContext());
		// Role 0 hides the doctor tile. Any other value, including roles added later, shows it.
		if (role == 0) {
			doctorLayout.setVisibility(View.GONE);
		} else {
			doctorLayout.setVisibility(View.VISIBLE);
		}


		IntentFilter filter = new IntentFilter(
				Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		// The field is assigned before registration, so onDestroy's null check only skips
		// unregistering when onCreate never reached this point.
		homeKeyReceiver = new HomeKeyReceiver();
		registerReceiver(homeKeyReceiver, filter);

		initBannerLay();
		bannerPager.setOnTouchListener(new BannerTouchListener(this));

		// The default is true, so a first launch opens the guide. The flag is then stored false
		// and the guide never opens again.
		if (SharePreferencesUtil.getBooleanPref(getApplicationContext(),
				SharePreferencesUtil.foreverPrefsName, "home_guide_show", true)) {
			startActivity(new Intent(this, GuideActivity.class));
			SharePreferencesUtil.putBooleanPref(getApplicationContext(),
					SharePreferencesUtil.foreverPrefsName, "home_guide_show", false);
		}
	}

	HomeKeyReceiver homeKeyReceiver;

	/**
	 * Setting back_to_home here makes the next instance's onResume clear located and locate
	 * afresh.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (homeKeyReceiver != null) {
			unregisterReceiver(homeKeyReceiver);
		}

		SharePreferencesUtil.putBooleanPref(this, SharePreferencesUtil.foreverPrefsName,
				"back_to_home", true);
	}

	@Override
	public void onIQCallBack(Object object) {
		if (!isPause) {
			if (IQMessage.class.isInstance(object)) {
				IQMessage message = (IQMessage) object;
				Logger.logDebug(TAG, "callBack content_type=" + message.contentType
						+ ";type=" + message.type);
				// Types 1, 2, 5, 8, 9 and 11 light the doctor dot and type 6 lights the record
				// dot. Any other type changes nothing.
				switch (message.type) {
				case 1:
				case 2:
				case 5:
				case 8:
				case 9:
				case 11:
					doctorDot.setVisibility(View.VISIBLE);
					break;
				case 6:
					recordDot.setVisibility(View.VISIBLE);
					break;
				}
			} else if (ChatInfo.class.isInstance(object)) {
				ChatInfo info = (ChatInfo) object;
				// A message whose uid equals ImConfiguration.uid counts as the user's
				// own and lights no dot.
				boolean me = info.uid == ImConfiguration.uid;
				// Only messages from others whose to_suffix is a chat role type count. A doctor
				// to_role lights the doctor dot and any other role lights the record dot.
				if (!me && ChatDataManager.isChatRoleType(info.to_suffix)) {
					if (ChatDataManager.isDoctorRole(info.to_role))
						doctorDot.setVisibility(View.VISIBLE);
					else
						recordDot.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * Back returns false without calling super.onKeyDown. Every other key goes to super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Logger.debugEnabled) {
				Logger.logInfo(TAG,
						"leaving app...");
			}
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Acts only on a non-null fix whose AMap error code is 0. GPS is shut down first, so a
		// single good fix ends location updates.
		if (location != null
				&& location.getAMapException().getErrorCode() == 0) {

			closeGPS();
			String city = location.getCity();
			location.getCityCode();
			// Once set, onResume stops restarting location when no city is stored, until
			// back_to_home clears the flag again.
			located = true;
			String form = SharePreferencesUtil.getStringPref(
					getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
					SharePreferencesUtil.locationNameKey, "");
			Logger.logDebug(TAG,
					"-------------------------city=" + city + ";form=" + form);
			String cityTemp = location.getCity();
			// The trailing character is dropped when the name ends with the city_unit string, and
			// the stored name gets the same treatment below. For example, a unit U makes "NameU"
			// and "Name" compare equal. Only one character is removed.
			if (cityTemp != null
					&& cityTemp.endsWith(getString(R.string.city_unit)))
				cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
			if (!StringUtil.isBlank(form)) {
				String formTemp = form;
				if (formTemp != null
						&& formTemp.endsWith(getString(R.string.city_unit)))
					formTemp = formTemp
							.substring(0, formTemp.length() - 1);
				Logger.logDebug(TAG,
						"-------------------------city---------------------cityTemp="
								+ cityTemp);
				// If the fix's city differs from the stored one, message 2 carries the new name to
				// the handler, and nothing is saved here. An equal name does nothing.
				if (!formTemp.equals(cityTemp)) {
					Message msg = handler.obtainMessage(2, cityTemp);
					handler.sendMessage(msg);
				}
			} else {
				// With no stored city, the fix is shown and saved directly, which also reports its
				// area number.
				cityText.setText(cityTemp);
				Logger.logDebug(TAG,
						"-------------------------mCity----------------------cityTemp="
								+ cityTemp);
				saveCity(cityTemp);
			}
		} else {
			Logger.logDebug(TAG,
					"-------------------------city----------------------");
		}

	}

	/**
	 * MainHandler receives what (1, 2, 3, 4) posted by this class. 1 comes from onResume, 2
	 * carries a city from onLocationChanged, 3 comes from onResume and initBanner after
	 * bannerDelay, and 4 comes from onResume after 500 ms.
	 */
	Handler handler = new MainHandler(this);

	boolean located = false;

	/**
	 * Each call counts itself in location_count, which onResume resets to 0. It replaces
	 * locationManager with a fresh AMap proxy and asks the "lbs" provider for updates with minTime
	 * -1 and minDistance 10000, with this activity as listener. Results arrive in
	 * onLocationChanged(AMapLocation).
	 */
	final void getLocation() {
		location_count++;
		locationManager = LocationManagerProxy.getInstance(this);
		locationManager.requestLocationData(
				"lbs", -1, 10000, this);
		locationManager.setGpsEnable(true);
	}

	final void showLocationDialog(String city) {
		Logger.logDebug(TAG, "showLocationDialog city=" + city);
		// Only one dialog is shown at a time. Because it is not cancelable, the user must pick
		// "change", handled by CitySelectListener with the city, or "cancel".
		if (locationDialog == null || !locationDialog.isShowing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(
					String.format(getString(R.string.city_change), city))
					.setCancelable(false)
					.setPositiveButton(R.string.change, new CitySelectListener(this, city))
					.setNegativeButton(R.string.cancel, new CancelDialogListener(this));
			locationDialog = builder.create();
			locationDialog.show();
		}
	}

	Dialog locationDialog;

	private void closeGPS() {
		// Removes any queued message 1, so a pending trigger does not run after updates stop. Then
		// it detaches this listener and destroys the current proxy.
		handler.removeMessages(1);
		if (locationManager != null) {
			locationManager.removeUpdates(this);
			locationManager.destroy();
		}

	}

	/**
	 * Set when the pager enters SETTLING and cleared when a drag starts. onPageScrollStateChanged
	 * reads it at IDLE to tell a drag that moved no page from one that did.
	 */
	boolean pageScrolling = false;

	/**
	 * Makes the current page's dot white and every other dot grey. For example, 3 banners at item
	 * 1 give grey, white, grey. bannerDots must already hold one dot per page, as initBanner
	 * builds it.
	 */
	public void initBannerDot() {
		int index = bannerPager.getCurrentItem();
		bannerDots[index].setImageResource(R.drawable.main_dot_white);
		for (int i = 0; i < bannerDots.length; i++) {
			if (index != i) {
				bannerDots[i].setImageResource(R.drawable.main_dot_grey);
			}
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the banner auto-advance and location while paused; onResume posts message 3 again.
		handler.removeMessages(3);
		closeGPS();
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		switch (arg0) {
		case ViewPager.SCROLL_STATE_DRAGGING:
			pageScrolling = false;
			break;
		case ViewPager.SCROLL_STATE_IDLE:
			if (bannerPager.getCurrentItem() == bannerPager.getAdapter()
					.getCount() - 1
					&& !pageScrolling) {
				bannerPager.setCurrentItem(0);
			} else if (bannerPager.getCurrentItem() == 0 && !pageScrolling) {
				bannerPager.setCurrentItem(bannerPager.getAdapter().getCount() - 1);
			}
			break;
		case ViewPager.SCROLL_STATE_SETTLING:
			pageScrolling = true;
			break;
		}
	}

	@Override
	public void onPageSelected(int index) {
		initBannerDot();
	}

	/**
	 * Popup rows go back to onClick with their own ids. The background drawable together with
	 * outside-touchable lets a tap outside close the focusable window, and a tap on the content
	 * runs PopupDismissListener. The popup is placed at the top right of the anchor's window with
	 * no offset.
	 */
	private void popupWindow(View v) {
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v2 = factory.inflate(R.layout.main_more_window,
				null);
		View feedView = v2
				.findViewById(R.id.more_feedback_lay);
		feedView.setOnClickListener(this);
		View scanView = v2.findViewById(R.id.scan_lay);
		scanView.setOnClickListener(this);
		View friendView = v2
				.findViewById(R.id.more_freinds_lay);
		friendView.setOnClickListener(this);

		mPopupWindow = new PopupWindow(v2, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		v2.setOnClickListener(new PopupDismissListener(this));
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.update();
		mPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, 0, 0);
	}

	/**
	 * Number of getLocation calls since the last onResume.
	 */
	int location_count = 0;

	/**
	 * Uses request code 1, so the server's reply is handled by onCallback's card-list branch.
	 */
	private void reportMyLocation(String area_no) {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("areaNo", area_no));
		startHttpRequst("POST", AppConfig.reportMyLocationUrl, parameters,
				false, 1, true, false);
	}

	/**
	 * The name is always stored. The area number is stored and reported only for the first city
	 * whose area_name exactly equals the given name, so a name with no match saves just the name.
	 * AreaDao.getInstance runs before the static getCities.
	 */
	public void saveCity(String city) {
		SharePreferencesUtil.putStringPref(
				getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
				SharePreferencesUtil.locationNameKey, city);
		AreaDao.getInstance(this);
		List<City> cities = AreaDao.getCities(false);
		for (City c : cities) {
			if (c.area_name.equals(city)) {
				SharePreferencesUtil.putStringPref(
						getApplicationContext(),
						SharePreferencesUtil.foreverPrefsName,
						SharePreferencesUtil.locationNoKey, c.area_no);

				Logger.logDebug(TAG, "---------------area_no=" + c.area_no);
				reportMyLocation(c.area_no);
				break;
			}
		}
	}

	@Override
	public void tabCallBack(Object data) {
		Logger.logDebug(TAG, "--back--obj" + data);
		if (City.class.isInstance(data)) {
			City c = (City) data;
			Logger.logDebug(TAG, "--back--name=" + c.area_name);
			String cityTemp = c.area_name;
			if (cityTemp != null
					&& cityTemp.endsWith(getString(R.string.city_unit)))
				cityTemp = cityTemp.substring(0, cityTemp.length() - 1);
			Logger.logDebug(TAG,
					"------------------callBack-------city----------------------cityTemp="
							+ cityTemp);
			cityText.setText(cityTemp);
			saveCity(cityTemp);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Queues message 4 after 500 ms and the banner advance after bannerDelay each time the
		// screen returns.
		handler.sendEmptyMessageDelayed(4, 500);
		handler.sendEmptyMessageDelayed(3, bannerDelay);
		// 检查是否彻底返回首页
		boolean backToHome = SharePreferencesUtil.getBooleanPref(this,
				SharePreferencesUtil.foreverPrefsName, "back_to_home", false);
		location_count = 0;
		// Returning after Home or a destroyed instance clears the flag and located, then posts
		// message 1 now and again 500 ms later. Otherwise location restarts only when no fix has
		// arrived and no city is stored.
		if (backToHome) {
			SharePreferencesUtil.putBooleanPref(this, SharePreferencesUtil.foreverPrefsName,
					"back_to_home", false);
			located = false;
			handler.sendEmptyMessage(1);
			handler.sendEmptyMessageDelayed(1, 500);
		} else {
			String city = SharePreferencesUtil.getStringPref(
					getApplicationContext(), SharePreferencesUtil.foreverPrefsName,
					SharePreferencesUtil.locationNameKey, "");
			Logger.logDebug(TAG, "----------onCreate------city=" + city);
			if (!located && StringUtil.isBlank(city)) {
				handler.sendEmptyMessage(1);
				handler.sendEmptyMessageDelayed(1, 500);
			}
		}
		String topicIds = SharePreferencesUtil.getStringPref(this,
				SharePreferencesUtil.getUserPrefsName(this),
				"iq_topic_ids", "");
		// Commas and spaces are stripped only to test for emptiness. For example, "3, 7" becomes
		// "37" and lights the dot, while ", " becomes "" and does not.
		topicIds = topicIds.replace(",", "");
		topicIds = topicIds.replace(" ", "");
		String doctorTopids = SharePreferencesUtil.getStringPref(this,
				SharePreferencesUtil.getUserPrefsName(this),
				"iq_topic_doctor_ids", "");
		doctorTopids = doctorTopids.replace(",", "");
		doctorTopids = doctorTopids.replace(" ", "");

		int iq_message_user = ImSettings.getFlag("iq_message_user");
		int iq_message_system = ImSettings.getFlag("iq_message_system");
		int iq_thanks = ImSettings.getFlag("iq_thanks");
		int iq_evaluation = ImSettings.getFlag("iq_evaluation");
		int friendJoin = ImSettings.getFlag("iq_newinvite_user");
		int iq_newinvite_count = ImSettings.getFlag("iq_newinvite");
		int shareCard = ImSettings.getFlag("iq_share_card");
		int iq_cricle = ImSettings.getFlag("iq_cricle");
		Logger.logDebug(TAG, "shareCard=" + shareCard + ";ids="
				+ topicIds + ";doctorIds=" + doctorTopids + ";friendJoin="
				+ friendJoin);
		// The record dot follows user topic ids or a positive friend-join flag. The doctor dot
		// follows doctor topic ids or any positive invite, message, thanks, evaluation or circle
		// flag. Both are set to GONE otherwise, so stale dots clear here.
		if (!StringUtil.isBlank(topicIds) || friendJoin > 0) {
			recordDot.setVisibility(View.VISIBLE);
		} else {
			recordDot.setVisibility(View.GONE);
		}
		if (iq_newinvite_count > 0 || !StringUtil.isBlank(doctorTopids)
				|| iq_message_user > 0 || iq_message_system > 0 || iq_thanks > 0
				|| iq_evaluation > 0 || iq_cricle > 0) {
			doctorDot.setVisibility(View.VISIBLE);
		} else {
			doctorDot.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends an empty POST with request code 3; the reply reaches onCallback's banner branch.
	 */
	final void getBannerListForHomePage() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		startHttpRequst(
				"POST",
				AppConfig.bannerListForHomePageUrl,
				parameters, false, 3, true,
				false);
	}

	/**
	 * Sets the list's height to cover every row. Each row is built and measured with unconstrained
	 * specs, the heights are summed, and one divider is added per gap between rows. For example, 3
	 * rows of 100 px with 2 px dividers give 300 + 2*2 = 304 px.
	 */
	public void fixListViewHeight(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// dividers only sit between items, so an empty list gets none
		params.height = totalHeight + (listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0));
		listView.setLayoutParams(params);
	}

	/**
	 * The adapter and item click listener are created once. Each later call swaps in the new list
	 * and sets the adapter again to rebind the rows. fixListViewHeight must follow setAdapter
	 * because it reads the adapter.
	 */
	private void setCardList(ArrayList<WeltanexCard> cards) {
		if (cardAdapter == null) {
			cardAdapter = new CardAdapter2(getApplicationContext());
			cardAdapter.mainLayout = true;
			cardListView.setOnItemClickListener(new CardItemClickListener(this));
		}
		this.cards = cards;
		cardAdapter.cards = this.cards;
		cardListView.setAdapter(cardAdapter);
		fixListViewHeight(cardListView);
	}

	/**
	 * Asks for page 1 with 3 rows of type 0 under request code 1, so the reply fills the card list
	 * through onCallback.
	 */
	final void getCardList() {
		List<RequestParameter> parameters = new ArrayList<RequestParameter>();
		parameters.add(new RequestParameter("page", "1"));
		parameters.add(new RequestParameter("rows", "3"));
		parameters.add(new RequestParameter("type", "0"));
		startHttpRequst("POST",
				AppConfig.getCardListUrl, parameters, false, 1, true,
				false);
	}

	/**
	 * A null or empty list leaves the current banners and pages untouched. Otherwise old pages and
	 * dots are cleared and rebuilt in place. Each page is a LinearLayout tagged with its index for
	 * BannerClickListener. The image height is 0.54 of the screen width, so 1080 px gives (int)
	 * 583.2 = 583 px. A blank imageUrl uses banner_bg; any other URL loads fileDownloadUrl +
	 * imageUrl + "/press" at width by that height.
	 */
	private void initBanner(ArrayList<Banner> json) {
		if (json != null && json.size() > 0) {
			if (banners != null)
				banners.clear();

			if (bannerViews != null)
				bannerViews.clear();
			bannerDotLayout.removeAllViews();
			banners = json;

			int height = getWindowManager().getDefaultDisplay().getWidth();// 获取当前屏幕的宽度
			float h = height * 0.54f;
			bannerDots = new ImageView[banners.size()];
			// 加载网络的
			for (int i = 0; i < banners.size(); i++) {
				LinearLayout layout = new LinearLayout(getBaseContext());
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				layout.setLayoutParams(lp);
				RecycleImageView view = new RecycleImageView(this);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				ViewGroup.LayoutParams vp = new ViewGroup.LayoutParams(
						android.view.ViewGroup.LayoutParams.MATCH_PARENT,
						android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				vp.height = height;
				vp.height = (int) h;
				view.setLayoutParams(vp);
				// 加载图片
				String imageUrl = banners.get(i).imageUrl;
				if (StringUtil.isBlank(imageUrl)) {
					view.setImageResource(R.drawable.banner_bg);
				} else {
					ImageLoader.displayImage(view, AppConfig.fileDownloadUrl + imageUrl
							+ "/press", R.drawable.banner_bg, height, (int) h);
				}
				layout.addView(view);
				layout.setTag(i);
				layout.setOnClickListener(new BannerClickListener(this));
				bannerViews.add(layout);
				ImageView dotImage = new ImageView(this);
				dotImage.setPadding(0, 0, 15, 0);
				bannerDots[i] = dotImage;
				bannerDotLayout.addView(bannerDots[i]);

			}
			if (bannerAdapter == null)
				bannerAdapter = new ViewListPagerAdapter();
			Logger.logDebug(TAG, "-------------size=" + banners.size());
			bannerAdapter.pageViews = bannerViews;
			// The adapter and page listener are attached only on the first load. Later loads rely
			// on notifyDataSetChanged over the refilled bannerViews.
			if (bannerPager.getAdapter() == null) {
				bannerPager.setAdapter(bannerAdapter);
				bannerPager.setOnPageChangeListener(this);
			}
			bannerAdapter.notifyDataSetChanged();
			initBannerDot();
			// Starts the auto-advance only once pages and dots exist.
			handler.sendEmptyMessageDelayed(3, bannerDelay);
		}
	}

	/**
	 * Reserves the banner area at 0.54 of the screen width with the banner_bg placeholder before
	 * any banner loads. For example, 720 px wide gives 388 px. The cast requires the container's
	 * parent to be a LinearLayout.
	 */
	public void initBannerLay() {
		int height = getWindowManager().getDefaultDisplay().getWidth();// 获取当前屏幕的宽度
		float h = height * 0.54f;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bannerLayout
				.getLayoutParams();
		params.height = (int) h;
		bannerLayout.setLayoutParams(params);
		bannerLayout.setBackgroundResource(R.drawable.banner_bg);
	}

	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.logDebug(TAG, "------onStart-------");

	}

}
