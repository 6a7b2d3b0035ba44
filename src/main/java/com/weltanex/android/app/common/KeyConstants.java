/*
 * Holds two mutable static string keys shared across the app.
 */
package com.weltanex.android.app.common;

public final class KeyConstants {
	public static String CYVABEX_LOGIN = "cyvabex_login";
	public static String VIDEO_CODE = "video_code";
}
