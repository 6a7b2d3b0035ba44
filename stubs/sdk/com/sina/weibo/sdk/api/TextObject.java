// Stand-in for the Weibo SDK's TextObject: the text of a post (field g).
package com.sina.weibo.sdk.api;

public class TextObject {
	public String g;
}
