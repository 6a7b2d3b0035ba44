// Stand-in for the video-call SDK's Zmf (media engine, native): keeps the observers and tells them,
// on the main looper, when the camera (31) or microphone (7) cannot be opened for want of permission.
package com.cyvabex.cloud.zmf;

import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.weltanex.android.app.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Zmf {

	static final int CAMERA_DENIED = 31;
	static final int MICROPHONE_DENIED = 7;

	private static final List<ZmfObserver> observers = new ArrayList<ZmfObserver>();

	public static synchronized void addObserver(ZmfObserver observer) {
		if (!observers.contains(observer)) {
			observers.add(observer);
		}
	}

	public static synchronized void removeObserver(ZmfObserver observer) {
		observers.remove(observer);
	}

	/** Returns whether the app holds permission; if not, the observers hear what. */
	static boolean check(String permission, final int what) {
		if (MyApplication.appContext.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
			return true;
		}
		final List<ZmfObserver> copy;
		synchronized (Zmf.class) {
			copy = new ArrayList<ZmfObserver>(observers);
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (ZmfObserver observer : copy) {
					observer.handleNotification(what, new JSONObject());
				}
			}
		});
		return false;
	}
}
