/*
 * Pairs a Header with a Content holding one page of MessageCircle items and the totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MessageCircle;

import java.util.ArrayList;

public class MessageCircleListJson {
	public Header header;
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<MessageCircle> messageList;

	}
}
