/*
 * Paged friend search results as FriendSearch entries, with its own header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.FriendSearch;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class FriendSearchJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<FriendSearch> friendList;
		public int totalPage;
	}
}
