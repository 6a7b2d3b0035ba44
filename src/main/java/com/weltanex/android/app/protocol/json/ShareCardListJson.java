/*
 * Adds to BaseJson a page of ShareCard items, held under messageList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ShareCard;

import java.util.ArrayList;

public class ShareCardListJson extends BaseJson {
	public Content content;

	public class Content {
		/**
		 * 总页
		 */
		public int totalPage;

		/**
		 * 卡片列表
		 */
		public ArrayList<ShareCard>  messageList;
	}
}
