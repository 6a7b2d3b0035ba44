/*
 * Writes one string value into the app-private preferences file named by PREFS_NAME, using a
 * synchronous commit so the value is on disk when the method returns.
 */
package com.weltanex.android.app.im;

import android.content.Context;
import android.content.SharedPreferences;

public final class ImPreferences {
	private final static String PREFS_NAME = "sinyint_im";

	public static void saveString(final Context context, String key, String value) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
