/*
 * Response splitting the user's Cinyi rooms into two unpaged lists: rooms joined and rooms
 * created.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.CinyiCreateModel;

import java.util.ArrayList;

public class CinyiInquiryHallJson extends BaseJson {

	public Content content;

	public class Content {
		public ArrayList<CinyiCreateModel> joinedList;
		public ArrayList<CinyiCreateModel> createdList;
	}
}
