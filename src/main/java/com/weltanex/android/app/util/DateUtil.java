package com.weltanex.android.app.util;

import android.text.format.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates.
 */
public final class DateUtil {

	/** 0 log time, 1 day, 6 day and minute, 8 booking time; the others are spare forms */
	public static final String[] datePatterns = { "yyyy-MM-dd HH:mm:ss",
			"yyyy-MM-dd", "yyyy/MM/dd", "yyyyMMdd", "HH:mm:ss", "HH:mm",
			"yyyy-MM-dd HH:mm", "MM-dd HH:mm", "yyyy-MM-dd HH:mm" };

	private DateUtil() {
	}

	public static String formatDateWithPattern(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/** Formats as yyyy-MM-dd */
	public static String formatDate(Date date) {
		return formatDateWithPattern(date, datePatterns[1]);
	}

	public static String formatTimestamp(long millis, String pattern) {
		return formatDateWithPattern(new Date(millis), pattern);
	}

	/** Formats as yyyy-MM-dd HH:mm */
	public static String formatTimestamp(long millis) {
		return formatTimestamp(millis, datePatterns[6]);
	}

	/** "5 minutes ago", "yesterday" and so on, in the device's language */
	public static String formatRelativeTime(long millis) {
		return DateUtils.getRelativeTimeSpanString(millis).toString();
	}

	/** Whole minutes from start to end */
	public static long getMinutesBetween(long start, long end) {
		return (end - start) / 60000;
	}

	/** 7 gives "07" */
	public static String formatTwoDigits(int value) {
		return String.format(Locale.US, "%02d", value);
	}

	/** Parses yyyy-MM-dd; null when the text does not parse */
	public static Date parseDate(String text) {
		try {
			return new SimpleDateFormat(datePatterns[1], Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 0 when the text does not parse */
	public static long parseToMillis(String text, String pattern) {
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return 0L;
		}
	}
}
