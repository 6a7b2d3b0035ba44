/*
 * Unpaged list of ContactsFriend entries under memberList, with a header declared on this class
 * rather than inherited.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ContactsFriend;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class GetMembersByContactsJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<ContactsFriend> memberList;
	}
}
