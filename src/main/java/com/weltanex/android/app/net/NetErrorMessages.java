/*
 * Keeps the string resource id of the most recent network failure and turns it into text on
 * request; setError maps an exception to an id, and clear resets it to the common message.
 */
package com.weltanex.android.app.net;

import com.weltanex.android.app.R;
import com.weltanex.android.app.common.MyApplication;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 * The text of the last network failure, chosen by the kind of failure; error_common after a reply.
 */
public final class NetErrorMessages {
	/**
	 * Volatile because request threads write it and the main thread reads it; only one failure is
	 * kept, and each new one overwrites the last.
	 */
	private static volatile int lastError = R.string.error_common;

	private NetErrorMessages() {
	}

	/**
	 * The id is resolved to text at each call, so the text follows the current configuration.
	 */
	public static String getErrorMessage() {
		return MyApplication.appContext.getString(lastError);
	}

	static void clear() {
		lastError = R.string.error_common;
	}

	static void setError(Exception e) {
		lastError = errorOf(e);
	}

	private static int errorOf(Exception e) {
		// Subclasses come before their parents: HttpResponseException is a ClientProtocolException,
		// and all but the last two are IOExceptions.
		if (e instanceof HttpResponseException) {
			return R.string.error_code;
		} else if (e instanceof ClientProtocolException) {
			return R.string.error_clientProtocol;
		} else if (e instanceof ConnectTimeoutException) {
			return R.string.error_connectTimeout;
		} else if (e instanceof SocketTimeoutException) {
			return R.string.error_socketTimeout;
		} else if (e instanceof HttpHostConnectException) {
			return R.string.error_httpHostConnect;
		} else if (e instanceof UnsupportedEncodingException) {
			return R.string.error_unsupportedEncoding;
		} else if (e instanceof IOException) {
			return R.string.error_iOException;
		} else if (e instanceof IllegalArgumentException) {
			return R.string.error_illegalArgument;
		}
		// Example: a NullPointerException matches no branch and gives error_common, while a plain
		// IOException gives error_iOException.
		return R.string.error_common;
	}
}
