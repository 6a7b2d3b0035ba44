/*
 * Shows a dialog-style list that shares a titled link to WeChat friends, the WeChat timeline or
 * Weibo. onCreate fills the list and reads the title, description, url and origin code from the
 * starting intent. A tap sets up the chosen SDK on first use and sends a request. The app's answer
 * comes back through onNewIntent into onResp or onResponse, which show a toast and finish.
 * mAwaitingResult stops onStop from closing the screen while the other app is in front.
 */
package com.weltanex.android.app.wxapi;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.weltanex.android.app.R;
import com.weltanex.android.app.activity.inquirymanage.InquiryManageActivity;
import com.weltanex.android.app.activity.mycinyi.MyCinyiActivity;
import com.weltanex.android.app.activity.quanzi.QuanziBrowserAcitivity;
import com.weltanex.android.app.base.BaseActivity;
import com.sina.weibo.sdk.a.c;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.a.b;
import com.sina.weibo.sdk.api.a.d;
import com.sina.weibo.sdk.api.a.f;
import com.sina.weibo.sdk.api.a.g;
import com.sina.weibo.sdk.api.a.h;
import com.sina.weibo.sdk.api.a.n;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class ShareActivity extends BaseActivity
		implements AdapterView.OnItemClickListener, IWXAPIEventHandler, b {
	static String TAG = ShareActivity.class.getSimpleName();
	public static final String KEY_TIT = "title";
	public static final String KEY_DES = "description";
	public static final String KEY_URL = "url";
	public static final String KEY_CLZ = "clazz";
	public static final String SHARE_FRIEND_TAG = "friend";
	private boolean isShareFriend = false;
	private boolean mAwaitingResult = false;

	/**
	 * Maximum number of description characters kept; for example, a 150-character description is
	 * cut to its first 100.
	 */
	private int TEXT_RULE = 100;

	// 基本变量
	private int clazz;
	private String title;
	private String description;
	private String url;

	// WE Chat 变量
	private IWXAPI mWX_api;

	// WeiBo 变量
	private f mWB_api;

	/**
	 * WE Chat 的初始化
	 */
	private void WXInit() {
		// Created once per activity instance; later taps reuse the same API object.
		if (mWX_api == null) {
			mWX_api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",
					true);
			mWX_api.registerApp("YOUR_WECHAT_APP_ID");
		}
	}

	/**
	 * WeiBo 的初始化
	 */
	private void WBInit() {
		// Set up only on the first Weibo tap, so onNewIntent forwards to Weibo only after that
		// tap.
		if (mWB_api == null) {
			// Weibo
			mWB_api = n.a(this, "YOUR_WEIBO_APP_KEY");

			// check whether installed and start register app at first time;
			mWB_api.d();
			// show a dialog if client not installed and canceled
			if (!mWB_api.a()) {
				// The callback keeps this activity so it can show the cancel toast and finish it.
				mWB_api.a(new WeiboCancelCallback(this));
			}
		}
	}

	/**
	 * Package-private so that WeiboCancelCallback can call it.
	 */
	void showDownloadCancelToast() {
		showToast(R.string.weibosdk_demo_cancel_download_weibo);
	}

	/**
	 * 参数校验
	 * 
	 * @param intent
	 */
	private void dataCheck(Intent intent) {
		title = intent.getStringExtra(KEY_TIT);
		description = intent.getStringExtra(KEY_DES);
		url = intent.getStringExtra(KEY_URL);
		clazz = intent.getIntExtra(KEY_CLZ, -1);

		if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || clazz == -1) {
			// finish() does not return early: the truncation below still runs, and the screen
			// closes after onCreate ends.
			finish();
		}

		// 防止过长溢出
		if (description != null && description.length() > TEXT_RULE) {
			description = description.substring(0, TEXT_RULE);
		}
	}

	private void sendWBMessage(String title, String description,
			String url, int hashCode) {

		// Chooses between two request shapes by comparing mWB_api.c() with 10351. This branch
		// sends a text object together with the webpage object, while the other sends only the
		// webpage.
		if (mWB_api.c() >= 10351) {

			TextObject textObject = new TextObject();

			// The text depends on the origin code. The topic browser formats the title into a
			// string resource, and the inquiry and personal pages use the description. Any other
			// code closes the screen without sending anything.
			if (hashCode == QuanziBrowserAcitivity.class.hashCode()) {
				textObject.g = String.format(
						getString(R.string.inquirymanage_topic_find), title);
			} else if (hashCode == InquiryManageActivity.class.hashCode()) {
				textObject.g = description;
			} else if (hashCode == MyCinyiActivity.class.hashCode()) {
				textObject.g = description;
			} else {
				finish();
				return;
			}

			WebpageObject mediaObject = new WebpageObject();
			mediaObject.c = c.a();
			mediaObject.d = title;
			mediaObject.e = description;
			// 设置 Bitmap 类型的图片到网页对象里
			mediaObject.a(BitmapFactory.decodeResource(getResources(),
					R.drawable.share_banner));
			mediaObject.a_3 = url;

			// 初始化从第三方到微博的消息请求
			i weiboMessage = new i();
			weiboMessage.a_3 = textObject;
			weiboMessage.c = mediaObject;

			// 用transaction唯一标识一个请求

			h request = new h();
			// The current time in milliseconds, as a string, labels the request.
			request.a = String.valueOf(System.currentTimeMillis());
			request.b = weiboMessage;

			// 发送请求消息到微博，唤起微博分享界面
			mWB_api.a(request);

		} else {

			// This path sends no text object, so the origin code is never checked here and any
			// origin can share.
			com.sina.weibo.sdk.api.h mediaMessage = new com.sina.weibo.sdk.api.h();
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.c = c.a();
			mediaObject.d = title;
			mediaObject.e = description;
			// 设置 Bitmap 类型的图片到网页对象里
			mediaObject.a(BitmapFactory.decodeResource(getResources(),
					R.drawable.share_banner));
			mediaObject.a_3 = url;
			mediaMessage.a_3 = mediaObject;

			g request = new g();
			request.a = String.valueOf(System.currentTimeMillis());
			request.b = mediaMessage;
			mWB_api.a(request);

		}
	}

	private void sendWBShare(String title, String description, String url, int hashCode) {
		// A WeiboShareException shows a failure toast and closes the dialog.
		try {
			// When mWB_api.a(true) returns false, nothing is sent and the screen stays open.
			if (mWB_api.a(true)) {
				if (mWB_api.b()) {
					sendWBMessage(title, description, url, hashCode);
				} else {
					showToast(R.string.weibosdk_demo_not_support_api_hint);
					finish();
				}
			}
		} catch (WeiboShareException e) {
			showToast(R.string.weibosdk_demo_toast_share_failed);
			finish();
		}
	}

	private void sendWXShare(String title, String description, String url,
			int scene) {
		// A missing WeChat app, or a WeChat app older than the timeline SDK level, shows a toast
		// and closes the screen. The version check applies to both scenes.
		if (mWX_api.isWXAppInstalled()) {
			int wxSdkVersion = mWX_api.getWXAppSupportAPI();
			if (wxSdkVersion < com.tencent.mm.sdk.constants.Build.TIMELINE_SUPPORTED_SDK_INT) {
				showToast(R.string.webchat_timeline_not_support);
				finish();
			} else {
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = title;
				// Scene 0 is a friend chat and carries the description; any other scene posts to
				// the timeline without one.
				msg.description = scene == 0 ? description : null;
				msg.setThumbImage(BitmapFactory.decodeResource(getResources(),
						R.drawable.share_banner));

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = scene == 0 ? SendMessageToWX.Req.WXSceneSession
						: SendMessageToWX.Req.WXSceneTimeline;
				mWX_api.sendReq(req);
			}
		} else {
			showToast(R.string.webchat_not_install);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_share);
		ListView listView = (ListView) findViewById(R.id.lv_dialog_list);

		String ListItemName[] = getResources().getStringArray(
				R.array.share_list_item);

		// Keeping only the first two entries hides the Weibo row, so position 2 can no longer be
		// tapped.
		if (getIntent().getBooleanExtra(SHARE_FRIEND_TAG, false)) {
			// 取出朋友分享的CharSequence
			ListItemName = new String[] { ListItemName[0], ListItemName[1] };
		}

		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.share_text, android.R.id.text1, ListItemName));
		listView.setOnItemClickListener(this);
		setFinishOnTouchOutside(true);

		// Runs after the list is built. If it calls finish(), the dialog may still draw once
		// before closing.
		dataCheck(getIntent());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before any send, so that leaving for the share app does not trigger the finish in
		// onStop.
		mAwaitingResult = true;
		switch (position) {
		case 0: // WE Chat Friend Share
			WXInit();
			sendWXShare(title, description, url, 0);
			break;
		case 1: // WE Chat Timeline
			WXInit();
			// The timeline gets no description; sendWXShare would drop it for scene 1 anyway.
			sendWXShare(title, null, url, 1);
			break;
		case 2: // WeiBo Share
			WBInit();
			sendWBShare(title, description, url, clazz);
			break;
		default:
			break;
		}
	}

	/**
	 * WeChat and Weibo answer a share by starting this screen again; their APIs pass the answer to
	 * onResp or onResponse. The fields keep the first intent's values.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each SDK only sees the intent if a tap has already created its API object.
		if (mWX_api != null) {
			mWX_api.handleIntent(intent, this);
		}
		if (mWB_api != null) {
			mWB_api.a(intent, this);
		}
	}

	@Override
	public void onReq(BaseReq req) {
		// Requests that start in WeChat are received but ignored.
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		// Maps WeChat's error code to a toast; any code other than success, cancel or denied shows
		// the unknown message. The screen always closes afterwards.
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.message_success;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.message_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.message_deny;
			break;
		default:
			result = R.string.message_unknown;
			break;
		}
		showToast(result);
		finish();
	}

	/**
	 * 处理微博分享的结果。
	 */
	public void onResponse(d baseResp) {

		// Codes 0, 1 and 2 pick the success, cancel and failure toasts, and the failure toast adds
		// baseResp.c. Any other code shows no toast, but the screen still closes.
		switch (baseResp.b) {
		case 0:
			showToast(R.string.weibosdk_demo_toast_share_success);
			break;
		case 1:
			showToast(R.string.weibosdk_demo_toast_share_canceled);
			break;
		case 2:
			showToast(getString(R.string.weibosdk_demo_toast_share_failed)
					+ "Error Message: " + baseResp.c);
			break;
		}

		finish();

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Also closes when another app comes to the front, unless a share target was picked.
		if (!mAwaitingResult) {
			finish();
		}
	}

}
