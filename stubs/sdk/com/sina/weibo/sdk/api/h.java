// Stand-in for the Weibo SDK's single-object message (obfuscated com.sina.weibo.sdk.api.h): a_3 is the web page.
package com.sina.weibo.sdk.api;

public class h {
	public WebpageObject a_3;
}
