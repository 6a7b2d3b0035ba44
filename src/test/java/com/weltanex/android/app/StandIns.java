package com.weltanex.android.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.MessageQueue;
import android.widget.TextView;

import com.weltanex.android.app.activity.inquiry.BaseChatActivity;
import com.weltanex.android.app.common.AppConfig;
import com.weltanex.android.app.im.ImConfiguration;
import com.weltanex.android.app.im.service.IQManager;
import com.weltanex.android.app.im.service.MessageManager;
import com.weltanex.android.app.util.ImageLoader;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import xmpp.Xmpp;

/** Starts the stand-ins the app needs and points the app's server settings at them, as engineer mode would. */
public final class StandIns {

	private static Backend backend;
	private static Xmpp xmpp;

	private StandIns() {
	}

	public static Backend backend() throws IOException {
		if (backend == null) {
			backend = Backend.start();
		}
		backend.clearReplies();
		forgetEarlierScreens();
		AppConfig.apiBaseUrl = backend.baseUrl();
		AppConfig.secureApiBaseUrl = backend.baseUrl();
		AppConfig.fileBaseUrl = backend.baseUrl();
		AppConfig.webBaseUrl = backend.baseUrl();
		AppConfig.h5BaseUrl = backend.baseUrl();
		AppConfig.videoServerAddress = "sudp:127.0.0.1:9851";
		return backend;
	}

	/** Starts the IM server stand-in once and points the app's IM server setting (and port) at it. */
	public static Xmpp xmpp() throws Exception {
		if (xmpp == null) {
			xmpp = Xmpp.start();
		}
		// The app turns Smack's debugger on; this host has no screen for its window, so it logs to the console.
		System.setProperty("smack.debuggerClass", "org.jivesoftware.smack.debugger.ConsoleDebugger");
		AppConfig.imServerHost = "127.0.0.1";
		ImConfiguration.serverPort = xmpp.port();
		return xmpp;
	}

	/**
	 * Each test is a fresh start of the app, but the IM managers are singletons that outlive a
	 * test: the screens of earlier tests, never destroyed, are dropped from their callbacks
	 * and no chat screen counts as open. The image memory cache outlives a test too, and is emptied.
	 */
	private static void forgetEarlierScreens() {
		BaseChatActivity.isActivate = false;
		ImageLoader.memoryCache.evictAll();
		try {
			for (Object manager : new Object[] {IQManager.getInstance(), MessageManager.getInstance()}) {
				Field callBacks = manager.getClass().getDeclaredField("callBacks");
				callBacks.setAccessible(true);
				((List<?>) callBacks.get(manager)).clear();
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper and its clock, letting the worker threads' replies in, for the given time: that long on the clock, and at least that long as the machine counts it. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		long looperTime = 0;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			looperTime += 20;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while (System.currentTimeMillis() < end || looperTime < millis);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The text that the screen's view shows. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Starts the activity that the given one started last, as Android would. */
	public static Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			next = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (next == null) {
			return null;
		}
		try {
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Starts an activity as Android would: the launch (create, start, resume) and the window's first
	 * layout come before any message queued meanwhile, such as a reply, is handled; a barrier in the
	 * main queue holds those back until visible() has laid the window out. Robolectric's
	 * Activity.getCurrentFocus() answers only what it is told, so it is told the window's focus, as a
	 * device reports it.
	 */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		MessageQueue queue = Looper.getMainLooper().getQueue();
		int barrier = queue.postSyncBarrier();
		try {
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).create();
			shadowOf(controller.get()).setCurrentFocus(controller.get().getWindow().getCurrentFocus());
			return controller.start().postCreate(null).resume().visible().get();
		} finally {
			queue.removeSyncBarrier(barrier);
		}
	}
}
