/*
 * Paged list of CircleMember entries, with the inherited header.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

public class CircleMemberListJson extends BaseJson {
	public Content content;
	
	public class Content {
		public ArrayList<CircleMember> memberList;
		public int totalPage;
	}
}
