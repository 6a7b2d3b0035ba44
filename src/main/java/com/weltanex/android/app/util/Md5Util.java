/*
 * Hashes text with MD5 and returns the digest as a lowercase hex string.
 */
package com.weltanex.android.app.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	private Md5Util() {
	}

	/** The MD5 of the text's UTF-8 bytes, as 32 lowercase hex digits */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// & 0xff turns a negative byte into 0 to 255, so -1 prints as "ff"; %02x pads 10
				// to "0a".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Java requires every platform to support both MD5 and UTF-8, so these checked
			// exceptions are rethrown unchecked.
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
