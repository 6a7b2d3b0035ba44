/*
 * Paged list of followed SpeciRoom entries under specialtyRoomList, with the inherited header and
 * a total page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionSpeciRoomJson extends BaseJson{
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.SpeciRoom> specialtyRoomList;
		public int totalPage;
	}
}
