/*
 * Shows a swipeable welcome guide and then routes the user onward. onCreate reads the launch
 * "type" extra and calls initViewPager, which builds one full-screen page and one indicator dot
 * for each drawable in mPictureId. onPageSelected keeps the dots in step through initDot. On a
 * type 0 launch, reaching the last page attaches onTouch, and either a left swipe there or a tap
 * on the last image posts MSG_LOGIN to mHandler; with any other type, a tap on the last image only
 * finishes the screen. onCallback handles request 99998: on success it stores an MD5 identifier
 * and opens the tab host for the stored role, otherwise it opens login.
 */
package com.weltanex.android.app;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.activity.tabhost.CommonUserTabhostActivity;
import com.weltanex.android.app.activity.tabhost.MedicalStuffTabhostActivity;
import com.weltanex.android.app.base.BaseActivity;
import com.weltanex.android.app.common.SyncWebData;
import com.weltanex.android.app.common.UtilManager;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.protocol.json.VideoTempCode;
import com.weltanex.android.app.util.Md5Util;
import com.weltanex.android.app.util.SharePreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动---欢迎界面
 */
public class StartActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnTouchListener {
	private static final long serialVersionUID = 1L;
	public static final int MSG_LOGIN = 1;// 到登陆的页面
	/**
	 * 用于判断当前的StartActivity是否是处于显示状态
	 */
	public static boolean mIsStartShow = false;
	/** ---------ViewPager---相关-------- **/
	private ViewPager mViewPager;
	/**
	 * Sets the page count: initViewPager builds one page and one dot per entry, and every "last
	 * page" check compares a position with length - 1.
	 */
	private int[] mPictureId = new int[] { R.drawable.welcome1,
			R.drawable.welcome2 };
	LinearLayout mBannerDot;
	ImageView[] mImageViews;

	/** -------------End-------------- **/
	private ArrayList<View> views;// 滑动的图片集合
	/** 手指放在屏幕上时的X值 **/
	private float curretX;
	PackageInfo info;

	/**
	 * Read from the "type" extra in onCreate, defaulting to 0 when the extra is absent; 0 enables
	 * the swipe-to-login path, and 1 makes a tap on the last image just finish.
	 */
	private int type;

	/** 到登陆的页面 处理 */
	private Handler mHandler = new StartHandler(this);

	/** 对 ViewPager 初始化 **/
	private void initViewPager() {
		View view = LayoutInflater.from(this).inflate(
				R.layout.welcome_viewpager, null);
		// Replaces the start_main layout that onCreate set, so the pager view is what is finally
		// shown.
		this.setContentView(view);

		mViewPager = (ViewPager) view.findViewById(R.id.guide_viewpager);
		mBannerDot = (LinearLayout) view.findViewById(R.id.banner_dot);

		views = new ArrayList<View>();
		// 得到手机分辨率
		WindowManager manager = getWindowManager();
		int screenHeight = manager.getDefaultDisplay().getHeight();
		Bitmap bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.welcome1);
		int picW = bimap.getWidth();
		int picH = bimap.getHeight();

		// Sized before the loop so that dot i and page i share the same index, which initDot
		// relies on.
		mImageViews = new ImageView[mPictureId.length];

		for (int i = 0; i < mPictureId.length; i++) {
			// 生成 ViewPager需要滑动的View
			View vPager = LayoutInflater.from(this).inflate(
					R.layout.welcome_item, null);
			ImageView image = (ImageView) vPager.findViewById(R.id.image);

			image.setImageResource(mPictureId[i]);

			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) image
					.getLayoutParams();// 取控件当前的布局参数
			linearParams.height = manager.getDefaultDisplay().getHeight();// 宽高设为屏幕宽高
			linearParams.width = manager.getDefaultDisplay().getWidth();

			image.setLayoutParams(linearParams);

			// Only the last page's image gets a click listener, so taps on earlier pages do
			// nothing; onClick recognises it by R.id.image.
			if (i == mPictureId.length - 1) {
				image.setOnClickListener(this);
			}

			/** ------图片下面的点点------ **/
			ImageView imageView = new ImageView(this);
			imageView.setPadding(0, 0, (int) getResources().getDimension(
					R.dimen.welcome_dot_margin), 0);
			mImageViews[i] = imageView;
			mBannerDot.addView(mImageViews[i]);
			/** -------End------ **/
			views.add(vPager);
		}
		// The page-change listener is registered only after this, so page 0's dot has to be
		// highlighted by hand here.
		initDot(0);
		mViewPager.setAdapter(new ViewPagerAdapter(views));
		mViewPager.setOnPageChangeListener(this);

	}

	/** 绘制 滚动下面 小圆粒 **/
	public void initDot(int location) {

		// location must be between 0 and mImageViews.length - 1; for example, location 1 of 2
		// turns dot 1 white and the loop turns dot 0 grey.
		mImageViews[location].setImageResource(R.drawable.main_dot_white);

		for (int i = 0; i < mImageViews.length; i++) {
			if (location != i) {
				mImageViews[i].setImageResource(R.drawable.main_dot_grey);
			}

		}
	}

	/**
	 * ViewPager 适配器
	 */
	public final class ViewPagerAdapter extends PagerAdapter {
		/**
		 * Holds the prebuilt page views by position; instantiateItem adds the stored view itself
		 * and returns it as the key, which is why isViewFromObject compares by identity.
		 */
		private List<View> pages;

		public ViewPagerAdapter(List<View> pages) {
			this.pages = pages;
		}

		@Override
		public final boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public final int getCount() {
			return pages.size();
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			// Removes the same instance that instantiateItem added, so the view can be attached
			// again when its page comes back into range.
			container.removeView(pages.get(position));
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			View view = pages.get(position);
			container.addView(view);
			return view;
		}
	}

	/** 网络请求结束 resStatus=1 正常 */
	@Override
	public void onCallback(String response, int requestCode, int resStatus) {
		super.onCallback(response, requestCode, resStatus);

		switch (requestCode) {
		// Only this request type is handled. resStatus 1 is success; any other code sends the user to
		// login.
		case 99998:// 获取设备临时编码
			if (resStatus == 1) {
				/** 保存加密中的唯一标示string **/
				VideoTempCode filterData = gson.fromJson(response, VideoTempCode.class);
				// When parsing yields null, no identifier is saved, but the flow still goes on to
				// the home screen.
				if (filterData != null) {
					/**
					 * 存本地的加密标识
					 */
					SharePreferencesUtil.saveIdentifier(this,
							Md5Util.md5(filterData.content.tempCode));
				}

				// Role is read once here; 0 selects the common-user tab host and any other value
				// selects the medical staff one.
				int urole = SharePreferencesUtil.getUserRole(this);

				// 退出 onLine 登陆
				Intent i = new Intent();
				// The logout broadcast goes out before either home screen is started.
				i.putExtra("logout", true);
				i.setAction("com.weltanex.android.service.requestOnlone");
				sendBroadcast(i);

				SyncWebData.getInstance().syncInquiryList(false);
				// 版本检测
				UtilManager.getInstance().requestCheck();

				// 登录类型
				ImConfiguration.uid = SharePreferencesUtil
						.getUid(this);
				// 登录类型
				ImConfiguration.userRole = SharePreferencesUtil
						.getUserRole(this);

				if (urole == 0) {// 如果是普通用户
					Intent mIntent = new Intent();
					mIntent.setClass(this, CommonUserTabhostActivity.class);
					startActivity(mIntent);
					finish();
				} else {// 如果是医护人员
					Intent mIntent = new Intent();
					mIntent.setClass(this, MedicalStuffTabhostActivity.class);
					startActivity(mIntent);
					finish();
				}
			} else {
				// finish() in every branch removes the welcome screen, so back from the next
				// screen does not return here.
				showToast(NetErrorMessages.getErrorMessage());
				Intent mIntent = new Intent(this, LoginActivity.class);
				startActivity(mIntent);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {

		case R.id.image:
			if (type == 1) {// 启动APP非第一次的时候
				finish();
			} else {

				// On a first launch a tap does the same thing as the swipe in onTouch: it posts
				// MSG_LOGIN to mHandler.
				mHandler.sendEmptyMessage(MSG_LOGIN);

			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setTheme(R.style.AppTheme);
		setContentView(R.layout.start_main);
		needCall = true;
		try {
			// If the lookup fails, info stays null and the exception is only printed.
			info = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		type = getIntent().getIntExtra("type", 0);
		initViewPager();
	}

	@Override
	public void onPageScrollStateChanged(int position) {
	}

	@Override
	public void onPageScrolled(int positionOffset, float value,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Only on first launch (type 0), once the last page is selected, the touch listener is
		// attached; onTouch detaches it when the swipe to login fires.
		if (mPictureId.length - 1 == position && type == 0) {
			mViewPager.setOnTouchListener(this);
		}

		this.initDot(position);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsStartShow = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Set in onStart and cleared in onPause, so the flag is true from start until the next
		// pause.
		mIsStartShow = true;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// 手指屏幕上的X值
			curretX = event.getX();
			break;
		// Example: a press at x=500 followed by a move to x=390 gives a distance of 110, which
		// passes the test of at least 100, provided the pager is on its last page.
		case MotionEvent.ACTION_MOVE:
			// 手指屏幕上的X值
			float X = event.getX();
			// 手指向左滑的距离大于100
			if ((curretX - X) >= 100
					&& mViewPager.getCurrentItem() == mPictureId.length - 1) {
				// Detached so the rest of the same swipe does not post login again.
				mViewPager.setOnTouchListener(null);
				mHandler.sendEmptyMessage(MSG_LOGIN);
			}
			break;
		default:
			break;
		}

		// Returning false lets the ViewPager keep receiving every event, so paging still works
		// while this listener watches.
		return false;
	}

}
