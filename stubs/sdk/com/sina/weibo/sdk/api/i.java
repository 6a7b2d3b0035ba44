// Stand-in for the Weibo SDK's multi-object message (obfuscated com.sina.weibo.sdk.api.i): a_3 the text, c the web page.
package com.sina.weibo.sdk.api;

public class i {
	public TextObject a_3;
	public WebpageObject c;
}
