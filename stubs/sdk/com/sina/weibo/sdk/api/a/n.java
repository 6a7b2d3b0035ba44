/*
 * Stand-in for the Weibo SDK's API factory (obfuscated api.a.n) and the Weibo client. The client is
 * "installed", supports multi-object posts (level 10351) and accepts every share: it answers status
 * 0 (success) by starting the activity that made the API again (single top), the answer in the
 * intent, which a(Intent, b) passes to the activity's b.onResponse, as Weibo answers the sharing
 * activity.
 */
package com.sina.weibo.sdk.api.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class n {

	/** The intent extra that carries Weibo's answer (its status). */
	static final String STATUS = "_weibo_resp_errcode";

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

			@Override
			public boolean a(Intent intent, b handler) {
				if (intent == null || !intent.hasExtra(STATUS)) {
					return false;
				}
				d resp = new d();
				resp.b = intent.getIntExtra(STATUS, 0);
				handler.onResponse(resp);
				return true;
			}
		};
	}

	static boolean answer(Context context) {
		Intent answer = new Intent(context, context.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		if (!(context instanceof Activity)) {
			answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(answer.putExtra(STATUS, 0));
		return true;
	}
}
