/*
 * Adds to BaseJson a page of MyAttentionTopic items under circleList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MyAttentionTopic;

import java.util.ArrayList;

public class MyAttentionTopicJson extends BaseJson {
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<MyAttentionTopic> circleList;
	}

}
