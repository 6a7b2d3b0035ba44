/*
 * Paged list of ExchangeTopic entries with the inherited header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ExchangeTopic;

import java.util.ArrayList;

public class ExchangeTopicJson extends BaseJson {
	public Content content;
	
	public class Content{
		public ArrayList<ExchangeTopic> topicList;
		public int totalPage;
	}
}
