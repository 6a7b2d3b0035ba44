package com.weltanex.android.app.net.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {

	/**
	 * Formats a time in milliseconds as "yyyy-MM-dd HH:mm".
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
