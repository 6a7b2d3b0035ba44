// Stand-in for the Weibo SDK's share response (obfuscated api.a.d): b the status (0 done, 1 cancelled, 2 failed), c the error text.
package com.sina.weibo.sdk.api.a;

public class d {
	public int b;
	public String c;
}
