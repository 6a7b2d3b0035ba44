/*
 * Singleton that sends the app's background HTTP calls, handles their replies through one
 * callback, and downloads update packages. Each request method fills common device and account
 * parameters through setParams and queues an AsyncHttpPost on NetManager with a request code.
 * onCallbackFromThread switches on that code: an auto-login reply can log the user out and open an
 * account-state screen, a version-check reply can open the update screen, and a successful
 * run-time upload clears the stored times. A download goes through DownloadHandler, which starts a
 * DownloadThread; the thread writes to APKPATH and posts progress codes back to the handler.
 */
package com.weltanex.android.app.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.weltanex.android.app.AccountLockActivity;
import com.weltanex.android.app.RemoteLoginActivity;
import com.weltanex.android.app.ReviewResultActivity;
import com.weltanex.android.app.UpdateActivity;
import com.weltanex.android.app.activity.login.LoginActivity;
import com.weltanex.android.app.im.service.XmppManager;
import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.net.AsyncHttpPost;
import com.weltanex.android.app.net.BaseRequest;
import com.weltanex.android.app.net.FileCallBack;
import com.weltanex.android.app.net.NetManager;
import com.weltanex.android.app.net.ThreadCallBack;
import com.weltanex.android.app.net.utils.RequestParameter;
import com.weltanex.android.app.protocol.json.BaseJson;
import com.weltanex.android.app.protocol.json.CheckVisionJson;
import com.weltanex.android.app.util.DeviceUtil;
import com.weltanex.android.app.util.Logger;
import com.weltanex.android.app.util.SharePreferencesUtil;
import com.weltanex.android.app.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class UtilManager implements ThreadCallBack {
	@SuppressWarnings("unused")
	private static final long serialVersionUID = 1L;
	private static UtilManager mInstance = null;
	private static String TAG = UtilManager.class.getSimpleName();
	private com.google.gson.Gson mGson = new com.google.gson.Gson();
	private static final int REQUEST_CHECK = 1;
	private static final int REQUEST_FIRST_REPLY = 2;
	/**
	 * Handler message codes that must match the cases in DownloadHandler; Msg_Upload_Time is used
	 * instead as the request code for run-time uploads.
	 */
	private static final int Msg_Update_time = 2;
	private static final int Msg_CALLBACK = 3;
	private static final int Msg_DOWNLOAD = 4;
	private static final int Msg_Upload_Time = 5;
	/**
	 * Countdown in seconds, public and shared; DownloadHandler decrements it and the two timer
	 * methods reset it to 120.
	 */
	public static int mRemainTime = 60 * 2;
	/**
	 * Set while a version check is in flight so requestCheck sends only one; the REQUEST_CHECK
	 * reply clears it.
	 */
	private boolean checkIng = false;
	NotificationManager mNotificationManager;
	Notification mNotification;
	/**
	 * Created with no looper argument inside the constructor, so it uses the looper of whichever
	 * thread first calls getInstance.
	 */
	Handler mHandler = new DownloadHandler(this);
	DownloadThread mDownThread;

	public static final String APKPATH = StoragePaths.getRootDir() + "weltanex.apk";// 本地保存文件路径
	private FileCallBack mCallBack;

	private UtilManager() {
		Logger.logDebug(TAG, " UtilManager ");
	}

	/**
	 * The second null check, made inside the lock, keeps two racing first callers from both
	 * building an instance.
	 */
	public static UtilManager getInstance() {
		if (mInstance == null) {
			synchronized (UtilManager.class) {
				if (mInstance == null) {
					mInstance = new UtilManager();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Appends the eight common parameters that every request here carries; the uid becomes text
	 * through string concatenation.
	 */
	private void setParams(List<RequestParameter> params) {
		params.add(new RequestParameter("appId", "2"));
		params.add(new RequestParameter("appBuildCode",
				AppConfig.appBuildCode));
		params.add(new RequestParameter("appVersion",
				AppConfig.appVersion));
		params.add(new RequestParameter("channel",
				AppConfig.androidId));
		params.add(new RequestParameter("deviceInfo",
				AppConfig.platformName));
		params.add(new RequestParameter("deviceId",
				AppConfig.deviceId));
		params.add(new RequestParameter("uid", SharePreferencesUtil
				.getUid(MyApplication.appContext) + ""));
		params.add(new RequestParameter("token", SharePreferencesUtil
				.getToken(MyApplication.appContext)));
	}

	public FileCallBack getmCallBack() {
		return mCallBack;
	}

	public void requestAutoLogin() {
		Logger.logDebug(TAG, "requestAutoLogin");
		// 1. 构造发送请求参数
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		setParams(params);

		// 99998 is the request code that onCallbackFromThread matches for the auto-login reply.
		AsyncHttpPost getCyvabexDataRequest = new AsyncHttpPost(this,
				AppConfig.autoLoginUrl, params, false, "", false,
				99998);
		// 3. 加入线程隧道并执行请求
		NetManager netManager = NetManager.getInstance();// 得到网络通信管理器对象
		netManager.addRequest(getCyvabexDataRequest);
	}

	public void requestCheck() {
		if (!DeviceUtil.isNetworkAvailable(MyApplication.appContext))
			return;

		if (checkIng) {
			return;
		}
		checkIng = true;

		// 1. 构造发送请求参数
		ArrayList<RequestParameter> params = new ArrayList<RequestParameter>();
		setParams(params);

		BaseRequest loginRequest = new AsyncHttpPost(this,
				AppConfig.checkVersionUrl, params, false, "", false,
				REQUEST_CHECK);
		loginRequest.times = 1;
		loginRequest.expire = 0L;
		// 3. 加入线程隧道并执行请求
		NetManager netManager = NetManager.getInstance();// 得到网络通信管理器对象
		netManager.addRequest(loginRequest);
	}

	@Override
	public void onCallbackFromThread(String resultJson, int requestCode,
			int resStatus) {
		switch (requestCode) {
		case 99998:
			Logger.logDebug(TAG, "-----resStatus=" + resStatus);
			// A resStatus of 1 is the only value treated as a received reply; any other value is
			// ignored.
			if (resStatus == 1) {
				BaseJson result = null;
				// If parsing throws, or yields null or no header, handling of this reply stops by
				// leaving the switch.
				try {
					result = new com.google.gson.Gson().fromJson(resultJson, BaseJson.class);
				} catch (Exception e) {
					e.printStackTrace();
					result = new BaseJson();
					result.header = new Header();
					break;
				}
				if (result == null || result.header == null) {
					break;
				}
				final int status = result.header.status;
				Logger.logDebug(TAG, "-----status=" + status);
				// Statuses -2, -4 and -3 first clear user data and broadcast a logout request. The
				// matching screen then opens only if the app is in the foreground and the login
				// screen isn't showing; for example, -3 opens the lock screen with the server
				// message as the reason.
				if (status == -2 || status == -4 || status == -3) {
					XmppManager.loggingOut = true;
					// 清除用户数据
					SharePreferencesUtil.clearUserData(MyApplication.appContext);
					Intent intent = new Intent();
					intent.setAction("com.weltanex.android.service.requestLogout");
					MyApplication.appContext.sendBroadcast(intent);
				}
				final boolean isInforeground = DeviceUtil
						.isAppInForeground(MyApplication.appContext);
				if (isInforeground && !LoginActivity.mIsShow) {
					if (status == -2) {
						Intent intent = new Intent(MyApplication.appContext,
								RemoteLoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.appContext.startActivity(intent);
					} else if (status == -4) {
						Intent intent = new Intent(MyApplication.appContext,
								ReviewResultActivity.class);
						intent.putExtra("review", "1");
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.appContext.startActivity(intent);
					} else if (status == -3) {
						Intent intent = new Intent(MyApplication.appContext,
								AccountLockActivity.class);
						intent.putExtra("reason", result.header.message);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						MyApplication.appContext.startActivity(intent);
					}
				}
			}
			break;
		case REQUEST_CHECK:
			// Cleared before parsing, so a failed or malformed reply still allows the next check.
			checkIng = false;
			Logger.logDebug(TAG, "resStatus=" + resStatus + ";resultJson="
					+ resultJson);
			if (resStatus == 1) {
				try {
					CheckVisionJson result = mGson.fromJson(resultJson,
							CheckVisionJson.class);
					if (result != null && result.header != null
							&& result.header.status == 1
							&& result.content != null) {
						// -1或0时提示更新，0时两天内只提示一次
						if (result.content.result == -1
								|| result.content.result == 0) {
							long now = System.currentTimeMillis();
							if (result.content.result == 0) {
								long delta = now - SharePreferencesUtil
										.getLongPref(
												MyApplication.appContext,
												SharePreferencesUtil.foreverPrefsName,
												SharePreferencesUtil.checkTimeKey,
												0L);
								// For result 0 the prompt is skipped when the last prompt is at
								// most 172800000 ms (two days) old; for example, 30 hours later
								// the code leaves the switch without saving a new time. Result -1
								// always prompts.
								if (delta <= 2 * 24 * 60 * 60 * 1000) {
									break;
								}
							}
							// The time is saved before the screen opens, so each result-0 prompt
							// restarts the two-day window.
							SharePreferencesUtil.putLongPref(
									MyApplication.appContext,
									SharePreferencesUtil.foreverPrefsName,
									SharePreferencesUtil.checkTimeKey, now);
							Intent intent = new Intent(
									MyApplication.appContext,
									UpdateActivity.class);
							intent.putExtra("version",
									result.content);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							MyApplication.appContext.startActivity(intent);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		case Msg_Upload_Time:
			// Cleared first so reportRunTime can send again even after a failure; on success the
			// stored times are emptied so they aren't uploaded twice.
			mReporting = false;
			Logger.logDebug(TAG, "--------------Msg_Upload_Time-----"
					+ "resStatus=" + resStatus);
			if (resStatus == 1) {
				try {
					BaseJson result = mGson.fromJson(resultJson, BaseJson.class);
					if (result != null && result.header != null
							&& result.header.status == 1) {
						SharePreferencesUtil.putStringPref(
								MyApplication.appContext,
								SharePreferencesUtil.prefsName,
								SharePreferencesUtil.runTimeKey, "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;

		}
	}

	/**
	 * Sends a first reply to an inquiry, with the common parameters added after the three reply
	 * fields.
	 */
	public void replayFirstDoctor(String inquiryId, String doctorUId,
			String content) {
		// 1. 构造发送请求参数
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		params.add(new RequestParameter("inquiryId", inquiryId + ""));
		params.add(new RequestParameter("doctorUid", doctorUId + ""));
		params.add(new RequestParameter("replyContent", content));
		setParams(params);
		// 2.向网络隧道管理器加入新的请求
		BaseRequest saveRequest = new AsyncHttpPost(this,
				AppConfig.saveFirstDocReplyUrl, params, false, "", false,
				REQUEST_FIRST_REPLY);
		saveRequest.times = 1;
		// 3. 加入线程隧道并执行请求
		NetManager netManager = NetManager.getInstance();// 得到网络通信管理器对象
		netManager.addRequest(saveRequest);
	}

	boolean mReporting = false;

	/**
	 * Uploads the stored run-time string only when it holds something besides commas and
	 * semicolons and no upload is pending. A trailing semicolon is dropped first, so "x,y;" is
	 * sent as "x,y".
	 */
	public void reportRunTime() {
		// 1. 构造发送请求参数
		List<RequestParameter> params = new ArrayList<RequestParameter>();
		setParams(params);
		String times = SharePreferencesUtil.getStringPref(
				MyApplication.appContext, SharePreferencesUtil.prefsName,
				SharePreferencesUtil.runTimeKey, "");
		if (!StringUtil.isBlank(times.replace(",", "").replace(";", ""))
				&& !mReporting) {
			StringBuffer s = new StringBuffer(times);
			String lastStr = String.valueOf(s.charAt(s.length() - 1));
			if (lastStr != null && lastStr.equals(";")) {
				s = s.deleteCharAt(s.length() - 1);
			}
			mReporting = true;
			Logger.logDebug(TAG, "-------reportRunTime=" + s.toString());
			params.add(new RequestParameter("timeStamp", s.toString()));
			// 2.向网络隧道管理器加入新的请求
			// 加入数据上传隧道: 上传时长统计
			BaseRequest saveRequest = new AsyncHttpPost(this,
					AppConfig.reportRunTimeUrl, params, false, "", false,
					Msg_Upload_Time);
			// 3. 加入线程隧道并执行请求
			NetManager netManager = NetManager.getInstance();// 得到网络通信管理器对象
			netManager.addRequest(saveRequest);

		}
	}

	/**
	 * Passes the URL to DownloadHandler as message 4, so the thread is started from the handler's
	 * thread.
	 */
	public void requestDownload(String url) {
		mHandler.sendMessage(mHandler.obtainMessage(Msg_DOWNLOAD, url));
	}

	/**
	 * Removing pending tick messages stops the countdown; without it, an already queued tick would
	 * keep decrementing.
	 */
	public void resetRemainTime() {
		mRemainTime = 60 * 2;
		mHandler.removeMessages(Msg_Update_time);
	}

	public void startRemainTime() {
		mRemainTime = 60 * 2;
		/* 重新计时 */
		mHandler.sendEmptyMessageDelayed(Msg_Update_time, 1000);
	}

	public void setmCallBack(FileCallBack callBack) {
		mCallBack = callBack;
	}

	/**
	 * Streams the URL into APKPATH and reports through sendProgress with code 2 (running, with a
	 * percent), 3 (done) or 5 (failed).
	 */
	final class DownloadThread extends Thread {
		private boolean cancelled = false;
		public String url;

		public final void run() {
			InputStream is = null;
			FileOutputStream fos = null;
			File file = new File(APKPATH);
			// Any earlier package is deleted before the new one is written.
			if (file.exists()) {
				file.delete();
			}
			Logger.logDebug(TAG, "-----------DownThread begin-------------");
			try {
				sendProgress(2, 0);
				URL path = new URL(url);
				URLConnection conn = path.openConnection();
				// getContentLength returns -1 when the size is unknown; 0 is reported as a
				// failure, and an unknown size skips percent reporting.
				long fileLen = conn.getContentLength();
				if (fileLen == 0) {
					sendProgress(5, 0);
					return;
				}
				System.out.println("长度 :" + fileLen);
				is = conn.getInputStream();
				byte[] buffer = new byte[2048];// 缓冲数据
				int len = 0;
				int percent = 0;
				int len2 = 0;
				// 已下载的总字节数
				long total = 0;
				fos = new FileOutputStream(APKPATH);
				while ((len = is.read(buffer)) != -1 && !cancelled) {

					len2 += len;
					fos.write(buffer, 0, len);
					total += len;
					if (fileLen > 0) {
						// For example, 512000 of 2048000 bytes gives 25; because total is a long,
						// total*100 does not overflow.
						percent = (int) ((total * 100) / fileLen);
					}
					// Sleeping 15 ms after each chunk of up to 2048 bytes limits the rate to about
					// 136 KB per second.
					Thread.sleep(15);
					// Progress is sent once more than 1% has arrived since the last report; for a
					// 1024000-byte file that happens after the sixth 2048-byte chunk (12288 >
					// 10240).
					if (fileLen > 0 && len2 > fileLen / 100) {
						sendProgress(2, percent);
						len2 = 0;
					}
				}
				// 读完全部数据且长度一致（或长度未知）时通知安装，否则通知失败
				if (len == -1) {
					fos.close();
					is.close();
					if (fileLen < 0 || total == fileLen) {
						sendProgress(3, 0);
					} else {
						sendProgress(5, 0);
					}
				}
			} catch (final Exception e) {
				// Any error, including a malformed URL or an interrupted sleep, is reported as
				// failure.
				e.printStackTrace();
				sendProgress(5, 0);
			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
					if (is != null) {
						is.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Puts the code in arg1 and the percent in arg2 of message 3, which DownloadHandler reads.
		 */
		private void sendProgress(int progress, int percent) {
			Message msg = mHandler.obtainMessage(Msg_CALLBACK, progress,
					percent);
			mHandler.sendMessage(msg);
		}
	}
}
