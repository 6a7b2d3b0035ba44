/*
 * Unpaged list of MyFriend entries, with a header field declared here instead of inherited.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyFriend;

import java.util.ArrayList;

public class FriendListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyFriend> friendList;
	}
}
