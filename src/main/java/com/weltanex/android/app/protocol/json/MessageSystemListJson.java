/*
 * Pairs a Header with a Content holding one page of MessageSystem items and the totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MessageSystem;

import java.util.ArrayList;

public class MessageSystemListJson {
	public Header header;
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<MessageSystem> messageList;

	}
}
