/*
 * Adds to BaseJson a page of MyTopicMessage items under topicList, along with the totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MyTopicMessage;

import java.util.ArrayList;

public class MyTopicMessageJson extends BaseJson {

	public Content content;

	public class Content {
		/**
		 * 总页
		 */
		public int totalPage;

		/**
		 * 圈子列表
		 */
		public ArrayList<MyTopicMessage> topicList;

	}
}
