// Stand-in for the Weibo SDK's id helper (obfuscated com.sina.weibo.sdk.a.c): a() gives a fresh unique id for a shared object.
package com.sina.weibo.sdk.a;

import java.util.UUID;

public final class c {

	private c() {
	}

	public static String a() {
		return UUID.randomUUID().toString();
	}
}
