/*
 * Stand-in for the Weibo SDK's API factory (obfuscated api.a.n) and the Weibo client. The client is
 * "installed", supports multi-object posts (level 10351) and accepts every share: the context that
 * made the API then gets, on the main thread, a call to its public onResponse(d) with status 0
 * (success), as Weibo answers the sharing activity.
 */
package com.sina.weibo.sdk.api.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public final class n {

	private n() {
	}

	public static f a(final Context context, String appKey) {
		return new f() {
			@Override
			public boolean a() {
				return true;
			}

			@Override
			public boolean d() {
				return true;
			}

			@Override
			public void a(e cancelCallback) {
			}

			@Override
			public int c() {
				return 10351;
			}

			@Override
			public boolean a(boolean showDownloadDialog) {
				return true;
			}

			@Override
			public boolean b() {
				return true;
			}

			@Override
			public boolean a(h request) {
				return answer(context);
			}

			@Override
			public boolean a(g request) {
				return answer(context);
			}
		};
	}

	static boolean answer(final Context context) {
		new Handler(Looper.getMainLooper()).post(() -> {
			Method onResponse;
			try {
				onResponse = context.getClass().getMethod("onResponse", d.class);
			} catch (NoSuchMethodException ex) {
				return; // the context takes no answers
			}
			d resp = new d();
			resp.b = 0;
			try {
				onResponse.invoke(context, resp);
			} catch (ReflectiveOperationException ex) {
				throw new RuntimeException(ex);
			}
		});
		return true;
	}
}
