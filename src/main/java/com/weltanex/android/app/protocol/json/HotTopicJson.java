/*
 * Paged list of HotTopicModel entries with the inherited header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.HotTopicModel;

import java.util.ArrayList;

/** 热门话题 */
public class HotTopicJson extends BaseJson{
	public Content content;
	
	public class Content{
		public ArrayList<HotTopicModel> topicList;
		public int totalPage;
	}
}
