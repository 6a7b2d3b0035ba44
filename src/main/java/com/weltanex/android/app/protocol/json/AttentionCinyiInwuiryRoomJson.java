/*
 * Paged list of followed CinyiRoom entries, with the header inherited from BaseJson and a total
 * page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionCinyiInwuiryRoomJson extends BaseJson{
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.CinyiRoom> cinyiRoomList;
		public int totalPage;
	}
}
