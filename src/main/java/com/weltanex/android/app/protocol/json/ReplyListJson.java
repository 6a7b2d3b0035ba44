/*
 * Adds to BaseJson a page of ReplyListItem items under replyList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ReplyListItem;

import java.util.ArrayList;

public class ReplyListJson extends BaseJson {
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<ReplyListItem> replyList;

	}
}
