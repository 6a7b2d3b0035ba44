// Stand-in for the Weibo SDK's request with one object (obfuscated api.a.g): a the transaction, b the message.
package com.sina.weibo.sdk.api.a;

public class g {
	public String a;
	public com.sina.weibo.sdk.api.h b;
}
