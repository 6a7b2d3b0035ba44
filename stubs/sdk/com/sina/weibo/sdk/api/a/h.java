// Stand-in for the Weibo SDK's request with several objects (obfuscated api.a.h): a the transaction, b the message.
package com.sina.weibo.sdk.api.a;

public class h {
	public String a;
	public com.sina.weibo.sdk.api.i b;
}
