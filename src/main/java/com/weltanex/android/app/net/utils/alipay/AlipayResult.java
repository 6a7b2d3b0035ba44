/*
 * Reads only the resultStatus value out of an Alipay result string; any other fields are ignored.
 */
package com.weltanex.android.app.net.utils.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The result string of an Alipay payment, "resultStatus={9000};memo={...};result={...}".
 */
public class AlipayResult {
	/**
	 * [^}]* stops at the first closing brace, so "resultStatus={9000};memo={}" gives 9000.
	 */
	private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");

	/**
	 * Stays null when the input is null or has no resultStatus.
	 */
	private String resultStatus;

	public AlipayResult(String rawResult) {
		if (rawResult != null) {
			Matcher matcher = STATUS.matcher(rawResult);
			if (matcher.find()) {
				resultStatus = matcher.group(1);
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
