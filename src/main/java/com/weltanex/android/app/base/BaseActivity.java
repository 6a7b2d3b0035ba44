/*
 * Base activity that other screens extend to share keyboard dismissal, loading dialogs, toasts, a
 * bottom popup, intent helpers and HTTP request handling. Each request helper checks the network,
 * can append common device and session parameters, and builds a GET, POST or HTTPS POST request
 * with this activity as its callback. It then hands the request to NetManager and keeps it in
 * requestList so that onDestroy can remove and abort it. Responses arrive in onCallbackFromThread,
 * which closes the dialog, checks the JSON header status for forced logout states, and forwards to
 * onCallback, which subclasses override. The isPause flag, set by the lifecycle methods, decides
 * whether a response is delivered at all, unless needCall is set.
 */
package com.weltanex.android.app.base;

import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.google.gson.Gson;
import com.weltanex.android.app.AccountLockActivity;
import com.weltanex.android.app.R;
import com.weltanex.android.app.RemoteLoginActivity;
import com.weltanex.android.app.ReviewResultActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.common.AppState;
import com.weltanex.android.app.common.MyApplication;
import com.weltanex.android.app.im.service.IQCallBack;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.net.AsyncHttpGet;
import com.weltanex.android.app.net.AsyncHttpPost;
import com.weltanex.android.app.net.AsyncHttpsPost;
import com.weltanex.android.app.net.BaseRequest;
import com.weltanex.android.app.net.NetErrorMessages;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.ThreadCallBack;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.ImageLoader;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;
import com.weltanex.android.app.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;

public class BaseActivity extends FragmentActivity implements View.OnClickListener, IQCallBack, ThreadCallBack {

	private static final long serialVersionUID = 1L;
	private static final String TAG = BaseActivity.class.getSimpleName();
	public static final int MSG_CLOSE_PROGRESS = 1;
	public static final int MSG_SHOW_TOAST = 2;
	public PopupWindow mPopupWindow;
	/**
	 * Starts true, is set false in onStart and onResume, and is set true in onPause and onStop;
	 * while true, onCallbackFromThread drops responses unless needCall is set.
	 */
	public boolean isPause = true;
	public boolean isDestroy = true; // 此页面是被销毁过一次
	/**
	 * When true, responses still reach onCallback while the activity is paused or stopped.
	 */
	public boolean needCall = false;
	/**
	 * When false, cancelRequest only removes requests from requestList and NetManager, without
	 * aborting the HTTP request or calling NetManager.cancelRequest.
	 */
	public boolean mCancelRequest = true;

	protected LoadingDialog mProgress;
	/**
	 * A second dialog, separate from mProgress, so that file progress is shown and closed on its
	 * own through showProgressFile and cancelProgressFile.
	 */
	protected LoadingDialog mProgressFile;

	/** 请求列表 */
	private HashMap<String, String> mRequestMap = new HashMap<String, String>();

	/** json解析处理 */
	public Gson gson = new Gson();
	/**
	 * Parsed form of the last response handled by onCallbackFromThread; it is reset to null before
	 * each delivery and filled with a json_error header when parsing fails, so subclasses can read
	 * it inside onCallback.
	 */
	public BaseJson baseJson = null;

	public boolean isCloseInputTouch = true; // true为可以关闭输入框，默认为true

	/**
	 * Created in onCreate and null before it, so the request helpers that add to it must run after
	 * onCreate.
	 */
	List<BaseRequest> requestList = null;

	/**
	 * 隐藏软键盘
	 */
	private void hideSoftInput(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 点击位置不在当前获得焦点的输入框内时返回true
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		// Only a focused EditText counts; any other focused view, or none, returns false and the
		// keyboard stays as it is.
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// Bounds are strict, so a touch exactly on an edge counts as outside; for a field at
			// (20,100) sized 200x50, a touch at (30,120) returns false and one at (30,160) returns
			// true.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Checked only on ACTION_DOWN, so a drag that starts inside the field does not hide the
		// keyboard part way through.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// isShouldHideInput returns true only for a non-null EditText, so v is non-null when
			// its window token is read.
			if (isShouldHideInput(v, ev) && isCloseInputTouch) {
				hideSoftInput(v.getWindowToken());
			}
		}
		// The event is always passed on, so the tapped view still receives it after the keyboard
		// is hidden.
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 判断是否有网络
	 */
	public boolean checkNetwork(boolean isShowTip) {
		boolean isHaveNetwork = true;
		if (!DeviceUtil.isNetworkAvailable(this)) {
			isHaveNetwork = false;
		}

		// The toast appears only when the caller asks for it and the device is offline; the result
		// is returned either way.
		if (isShowTip && !isHaveNetwork) {
			showToast(getString(R.string.network_error));
		}

		return isHaveNetwork;
	}

	/**
	 * 1 完成请求 2 正在请求
	 */
	public int getRequestStatus(String requestUrl, List<RequestParameter> requestParams) {
		// The key is the URL, a question mark, then name=value& for each non-null parameter in
		// list order: "a/b" with uid=5 gives "a/b?uid=5&", and a null list gives "a/b?"; a key
		// found in mRequestMap returns 2, otherwise 1.
		StringBuffer keyBuffer = new StringBuffer();
		keyBuffer.append(requestUrl + "?");

		if (requestParams != null) {
			for (RequestParameter parameter : requestParams) {
				if (parameter != null) {
					keyBuffer.append(parameter.getName() + "=" + parameter.getValue() + "&");
				}
			}
		}

		if (mRequestMap.containsKey(keyBuffer.toString())) {
			return 2;
		}

		return 1;
	}

	/**
	 * Appends eight common parameters to the caller's list, so passing the same list to two
	 * requests adds them twice; the uid is turned into a string with + "".
	 */
	private void setParams(List<RequestParameter> requestParams) {
		requestParams.add(new RequestParameter("appId", "2"));
		requestParams.add(new RequestParameter("appBuildCode", AppConfig.appBuildCode));
		requestParams.add(new RequestParameter("appVersion", AppConfig.appVersion));
		requestParams.add(new RequestParameter("channel", AppConfig.androidId));
		requestParams.add(new RequestParameter("deviceInfo", AppConfig.platformName));
		requestParams.add(new RequestParameter("deviceId", AppConfig.deviceId));
		requestParams.add(new RequestParameter("uid", SharePreferencesUtil.getUid(this) + ""));
		requestParams.add(new RequestParameter("token", SharePreferencesUtil.getToken(this)));
	}

	public void cancelProgress() {
		// The dialog is dismissed but the reference is kept, so progressIsShow reports false
		// afterwards.
		if (mProgress != null) {
			mProgress.dismiss();
		}
	}

	public void cancelProgressFile() {
		if (mProgressFile != null) {
			mProgressFile.dismiss();
		}
	}

	public void cancelRequest() {
		if (requestList != null && requestList.size() > 0) {
			// The first pass has i equal to the size, which the check below skips; going from the
			// back keeps lower indices valid while entries are removed.
			for (int i = requestList.size(); i >= 0; i--) {// 请求队列，从后往前取消，以防影响引起下标错位
				try {
					if (i >= requestList.size())
						continue;
					BaseRequest request = requestList.get(i);
					if (request != null) {
						// Each request leaves requestList and NetManager's queue before any abort,
						// and a failure on one entry is printed without stopping the loop.
						requestList.remove(request);
						NetManager.getInstance().removeRequest(request);
						if (mCancelRequest && request != null) {
							HttpUriRequest httpRequest = request.getRequest();
							if (httpRequest != null) {
								httpRequest.abort();
							}
							if (request != null) {
								NetManager.getInstance().cancelRequest(request);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the current field; subclasses override it to assign mPopupWindow, because
	 * onPopupWindowInAnimation ignores the return value and reads the field again.
	 */
	public PopupWindow buildPopupWindow(View v) {
		return mPopupWindow;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestList = new ArrayList<BaseRequest>();

		// Registers this activity with AppState; onDestroy removes it again.
		AppState.addActivity(this);

		isDestroy = false;
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onStart() {
		isPause = false;
		super.onStart();
		AppState.onActivityStart(this);
	}

	@Override
	protected void onStop() {
		isPause = true;
		super.onStop();
		AppState.onActivityStop(this);
	}

	@Override
	protected void onResume() {
		isPause = false;

		super.onResume();

		StatService.onResume(this);

		// Hides the keyboard on every resume, including a return from another screen.
		DeviceUtil.hideKeyboard(this);
	}

	@Override
	protected void onPause() {
		isPause = true;
		super.onPause();

		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// The popup is dismissed before its reference is cleared, the IQ and message callbacks are
		// removed, and pending requests are cancelled, all before super.onDestroy.
		dismissPopupWindows();
		
		isDestroy = true;
		IQManager.getInstance().removeCallBack(this);
		MessageManager.getInstance().removeCallBack(this);
		mPopupWindow = null;
		cancelRequest();
		AppState.removeActivity(this);
		
		super.onDestroy();
		
	}

	public boolean progressIsShow() {
		return mProgress != null ? mProgress.isShowing() : false;
	}

	public boolean progressFileIsShow() {
		return mProgressFile != null ? mProgressFile.isShowing() : false;
	}

	/**
	 * Each call dismisses the dialog shown before and creates a new one. A msgId of 0 or less shows
	 * the default loading text.
	 */
	public void showProgress(int msgId, boolean cancelable) {
		cancelProgress();
		mProgress = new LoadingDialog(this);
		if (msgId <= 0) {
			mProgress.showMessage(R.string.loading_data, cancelable);
		} else {
			mProgress.showMessage(msgId, cancelable);
		}
		mProgress.show();
	}

	public void showProgressFile(int msgId, boolean cancelable) {
		mProgressFile = new LoadingDialog(this);
		if (msgId <= 0) {
			mProgressFile.showMessage(R.string.loading_data, cancelable);
		} else {
			mProgressFile.showMessage(msgId, cancelable);
		}
		mProgressFile.show();
	}

	@Override
	public void onTrimMemory(int level) {
		if (Logger.debugEnabled) {
			Logger.logDebug(TAG, "onTrimMemory: " + level);
		}

		// Only TRIM_MEMORY_MODERATE and higher levels trim the image cache; lower ones such as
		// TRIM_MEMORY_UI_HIDDEN are only logged.
		if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
			ImageLoader.trimCache(-1);
		}
	}

	/**
	 * Empty by default; subclasses override it to receive IQ results.
	 */
	@Override
	public void onIQCallBack(Object object) {

	}

	/**
	 * Empty by default; subclasses override it to receive responses, where resStatus 2 marks no
	 * network or a JSON parse failure.
	 */
	public void onCallback(String response, int requestCode, int resStatus) {

	}

	/**
	 * 初始化 popwindow
	 * 
	 * @param v
	 *            父控件
	 * @param inAnimId
	 *            进入动画
	 * @param yOffsetId
	 *            y轴偏移
	 */
	public void onPopupWindowInAnimation(View v, int inAnimId, int yOffsetId) {
		if (mPopupWindow == null) {
			// If the override does not assign mPopupWindow, the check below finds it still null
			// and nothing is shown.
			buildPopupWindow(v);
		}

		if (mPopupWindow != null) {
			// 点击空白处时，隐藏掉pop窗口
			mPopupWindow.setFocusable(true);
			// A background must be set for outside touches to dismiss the popup on older platform
			// versions.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.update();

			// An animation id of 0 falls back to AnimBottom; yOffsetId is a dimension resource
			// converted to pixels, and 0 shows the popup flush with the bottom edge.
			if (inAnimId == 0) {
				mPopupWindow.setAnimationStyle(R.style.AnimBottom);
			} else {
				mPopupWindow.setAnimationStyle(inAnimId);
			}
			if (yOffsetId != 0) {
				mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, getResources().getDimensionPixelSize(yOffsetId));
			} else {
				mPopupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		}

	}

	public void dismissPopupWindows() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Used by the gated showToast overloads to post a task 2000 ms after a toast is shown.
	 */
	public Handler baseHandler = new ActivityMessageHandler(this);

	@Override
	public void onCallbackFromThread(final String response, final int msgCode, int resStatus) {
		Logger.logDebug(TAG, "--code=" + msgCode + ";resStatus=" + resStatus + ";isPause=" + isPause + ";needCall=" + needCall);
		Logger.logDebug(TAG, "BaseActivity resultJson==" + response);
		// The dialog closes on every response, even one that is then dropped because the activity
		// is paused.
		cancelProgress();

		if (!isPause || needCall) {
			baseJson = null;

			// Only a resStatus of 1 is parsed; codes 99997 and 99996 skip the header checks and go
			// straight to onCallback.
			if (resStatus == 1 && msgCode != 99997 && msgCode != 99996) {

				int status = 0;
				try {
					// A response such as "abc" throws, and an empty one makes fromJson return null
					// so that reading the header throws; either way status stays 0, baseJson gets
					// a json_error header, and onCallback receives resStatus 2.
					baseJson = gson.fromJson(response, BaseJson.class);
					status = baseJson.header.status;
				} catch (Exception e) {
					e.printStackTrace();
					baseJson = new BaseJson();
					baseJson.header = new Header();
					baseJson.header.message = getString(R.string.json_error);
					resStatus = 2;
				}

				// 帐号异常退出，跳转到异常退出页，清空用户数据并重新登录
				if (status == -2 || status == -4 || status == -3) {
					XmppManager.loggingOut = true;
					SharePreferencesUtil.clearUserData(MyApplication.appContext);
					Intent intent = new Intent();
					intent.setAction("com.weltanex.android.service.requestLogout");
					MyApplication.appContext.sendBroadcast(intent);
				}
				if (status == -2) {
					Intent intent = new Intent(MyApplication.appContext, RemoteLoginActivity.class);
					// FLAG_ACTIVITY_NEW_TASK is needed because the screen is started from the
					// application context, not from this activity.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.appContext.startActivity(intent);
					return;
				} else if (status == -4) {// 审核不通过
					Intent intent = new Intent(MyApplication.appContext, ReviewResultActivity.class);
					intent.putExtra("review", "1");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.appContext.startActivity(intent);
					return;
				} else if (status == -3) {// 帐号被锁定
					Intent intent = new Intent(MyApplication.appContext, AccountLockActivity.class);
					intent.putExtra("reason", baseJson.header.message);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					MyApplication.appContext.startActivity(intent);
					return;
				} else if (status == AppConfig.codeOk) {
					// On success, the header message is shown as a toast and the response still
					// reaches onCallback.
					showToast(baseJson.header.message);
				}

			}

			onCallback(response, msgCode, resStatus);
		}
	}

	/**
	 * 判断是否是合法异常状态
	 */
	protected boolean isErrorStatus(int status) {

		// Status 1 is the only non-error value; any other status shows NetErrorMessages' message
		// and returns true.
		boolean isError = true;
		if (status != 1) {
			showToast(NetErrorMessages.getErrorMessage());
		} else {
			isError = false;
		}
		return isError;
	}

	/**
	 * While this field is non-null, showToast(int) and showToast(String) show nothing, so repeated
	 * calls within the gate do not stack toasts.
	 */
	Toast toast = null;

	public void showToast(int msgId) {
		if (toast == null) {
			toast = Toast.makeText(this, msgId, Toast.LENGTH_SHORT);
			toast.show();
			baseHandler.postDelayed(new ToastResetTask(this), 2000);
		}
	}

	public void showToast(int msgId, int showTime) {
		// Uses a local toast, so it bypasses the gate and is shown centered for the given
		// duration.
		Toast toast = Toast.makeText(this, msgId, showTime);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	protected void showToast(String msg) {
		if (toast == null) {
			// A blank message is replaced by the network_error text.
			if (StringUtil.isBlank(msg)) {
				msg = getString(R.string.network_error);
			}
			toast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
			toast.show(); 
			baseHandler.postDelayed(new ToastCancelTask(this), 2000);
		}
	}

	protected void showToast(String msg, int showTime) {
		Toast toast = Toast.makeText(this, msg, showTime);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * 跳转到另一个页面不带参数
	 */
	protected void startAtv(Class<?> act) {
		startActivity(startAtvParam(act));
	}

	/** 传入两个参数 */
	protected void startAtv(Class<?> act, String key, int value, String k, String value2) {
		startActivity(startAtvParam(act, key, value, k, value2));
	}

	/** 传入一个参数 */
	protected void startAtv(Class<?> act, String key, String value) {
		startActivity(startAtvParam(act, key, value, null, null));
	}

	/** 传入一个参数 */
	protected void startAtv(Class<?> act, String key, int value) {
		startActivity(startAtvParam(act, key, value, null, null));
	}

	/** 传入字符串两个参数 */
	protected void startAtv(Class<?> act, String key, String value, String k, String value2) {
		startActivity(startAtvParam(act, key, value, k, value2));
	}

	/**
	 * Every startAtv helper builds its explicit intent through this method.
	 */
	protected Intent startAtvParam(Class<?> act) {
		return new Intent(this, act);
	}

	/**
	 * 跳转到下一个 activity 并传递参数
	 */
	protected Intent startAtvParam(Class<?> act, String key, int value, String k, String value2) {
		Intent intent = startAtvParam(act);
		intent.putExtra(key, value);
		intent.putExtra(k, value2);
		return intent;
	}

	/**
	 * 跳转到下一个 activity 并传递参数
	 */
	protected Intent startAtvParam(Class<?> act, String key, String value, String k, String value1) {
		Intent intent = startAtvParam(act);
		intent.putExtra(key, value);
		intent.putExtra(k, value1);
		return intent;
	}

	/**
	 * get/post请求
	 */
	public void startHttpRequst(String httpType, String requestUrl, List<RequestParameter> requestParams, boolean isProgress, int requestCode, boolean isProgressCancel, boolean isCheckNetError) {
		// 检查网络
		if (!checkNetwork(isCheckNetError)) {
			// When offline, the caller is told at once through onCallback with a null response and
			// resStatus 2.
			onCallback(null, requestCode, 2);
			return;
		}

		if (requestParams != null) {
			setParams(requestParams);
		}

		BaseRequest request = null;
		// Any type other than "POST", compared without case, becomes a GET.
		if ("POST".equalsIgnoreCase(httpType)) {
			request = new AsyncHttpPost(this, requestUrl, requestParams, isProgress, "", false, requestCode);
		} else {
			request = new AsyncHttpGet(this, requestUrl, requestParams, isProgress, "", false, requestCode);
		}

		boolean isSuc = NetManager.getInstance().addRequest(request);
		// The dialog is shown only after NetManager accepts the request; a rejected request is
		// neither shown nor tracked.
		if (isProgress && isSuc) {
			showProgress(0, isProgressCancel);
		}
		if (isSuc) {
			requestList.add(request);
		}
	}
	
	/**
	 * get/post请求 新封装的请求接口
	 */
	protected void startHttpRequstNew(String httpType, String requestUrl, List<RequestParameter> requestParams, int requestCode,
			int times, int expire, boolean call, boolean isProgress, boolean isProgressCancel, boolean isCheckNetError) {
		// 检查网络
		if (!checkNetwork(isCheckNetError) && expire == 0) {

			return;
		}

		if (isProgress) {
			showProgress(0, isProgressCancel);
		}
		
		if(null != requestParams)
		setParams(requestParams);
		BaseRequest request = null;
		if ("POST".equalsIgnoreCase(httpType)) {
			// The request gets isProgress false because the dialog is already managed above.
			request = new AsyncHttpPost(this, requestUrl, requestParams, false, "", false, requestCode);
		} else {
			request = new AsyncHttpGet(this, requestUrl, requestParams, false, "", false, requestCode);
		}
		// times, expire and call are copied onto the request for NetManager and BaseRequest to
		// use.
		request.times = times;
		request.expire = expire;
		request.call = call;
		boolean isSuc = NetManager.getInstance().addRequest(request);

		if (isSuc) {
			requestList.add(request);
		}
	}
	
	/**
	 * https请求
	 */
	protected void startHttpsRequst(String httpType, String requestUrl, List<RequestParameter> requestParams, boolean isProgress, int requestCode, boolean isProgressCancel, boolean isCheckNetError) {
		
		// 检查网络
		if (!checkNetwork(isCheckNetError)) {
			return;
		}

		if (isProgress) {
			showProgress(0, isProgressCancel);
		}
		
		BaseRequest request = null;
		// Only POST is built here; any other type leaves request null, so the dialog is closed and
		// nothing is sent.
		if ("POST".equalsIgnoreCase(httpType)) {
			request = new AsyncHttpsPost(this, requestUrl, requestParams, isProgress, "", false, requestCode);
			// setParams is never called in this method, so the common parameters are not appended
			// to the list.
			request.addParames = false;
		}
		if (request == null) {
			cancelProgress();
			return;
		}
		boolean isSuc = NetManager.getInstance().addRequest(request);
		if (isSuc) {
			requestList.add(request);
		}
	}
	
	protected void startPostHttpsRequest(String requestUrl, List<RequestParameter> requestParams, boolean isProgress, int requestCode, boolean isProgressCancel, boolean isCheckNetError){
		//检查网络
		if (!checkNetwork(isCheckNetError)) {
			// Like startHttpRequst, an offline device gets an immediate onCallback with resStatus
			// 2.
			onCallback(null, requestCode, 2);
			return;
		}
		if (isProgress) {
			showProgress(0, isProgressCancel);
		}
		if (requestParams != null) {
			setParams(requestParams);
		}
		// Common parameters are added above, and the constructor takes an extra false argument
		// compared with startHttpsRequst.
		BaseRequest request = new AsyncHttpsPost(this, requestUrl, requestParams, isProgress, "", false, requestCode, false);
		boolean isSuc = NetManager.getInstance().addRequest(request);
		
		if (isSuc) {
			requestList.add(request);
		}
		
	}
}
