/*
 * Response holding one count of new friend messages.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class FriendNewCountsJson {
	public Header header;
	public Content content;
	
	public class Content{
		public int messageCount;
	}
}
