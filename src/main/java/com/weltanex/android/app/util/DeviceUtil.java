package com.weltanex.android.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.weltanex.android.app.common.MyApplication;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

/**
 * This DeviceUtil class is to get the device information.
 */
public final class DeviceUtil {

	/**
	 * Gets the local ip address.
	 * 
	 * @return the local ip address
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
					.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr
						.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		} catch (Exception ex) {
		}
		return "";
	}
	
	/**
	 * Hide keyboard.
	 * 
	 * @param activity
	 *            the activity
	 */
	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(activity.getWindow().getDecorView()
					.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Checks if is network available.
	 * 
	 * @param context
	 *            the context
	 * @return true, if is network available
	 */
	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			if (networkInfo != null) {
				return networkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * Gets the app version name.
	 * 
	 * @return the app version name
	 */
	public static String getAppVersionName() {
		String versionName = "";
		try {
			versionName = MyApplication.appContext.getPackageManager()
					.getPackageInfo(MyApplication.appContext.getPackageName(), 0)
					.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		// the top task's package tells whether this app is in front
		ComponentName componentInfo = taskInfo.get(0).topActivity;
		String pname = componentInfo.getPackageName();
		if(!TextUtils.isEmpty(pname)&&pname.equals(MyApplication.appContext.getPackageName())) {
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Gets the app version code.
	 * 
	 * @return the app version code
	 */
	public static int getAppVersionCode() {
		int versionCode = 1;
		try {
			versionCode = MyApplication.appContext.getPackageManager()
					.getPackageInfo(MyApplication.appContext.getPackageName(), 0)
					.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

}
