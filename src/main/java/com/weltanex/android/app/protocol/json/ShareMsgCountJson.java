/*
 * Adds to BaseJson a Content holding only an integer messageCount.
 */
package com.weltanex.android.app.protocol.json;

/**
 * 好友推荐信息的数量
 */
public class ShareMsgCountJson extends BaseJson{
	public Content content;
 	public class Content {
 		public int messageCount;
	}
}
