/*
 * Data holder for a followed circle with a list of its topics.
 */
package com.weltanex.android.app.model;

import java.util.ArrayList;

public class MyAttentionTopic {

	public int circleId;
	public String title;
	public String picUrl;
	public int memberNum;
	public int topicNum;
	
	public ArrayList<AttentionTopics> topicList;
	
	/**
	 * Non-static inner class, so each instance needs an enclosing MyAttentionTopic.
	 */
	public class AttentionTopics{
		public String topic;
		public int replyNum;
		public int topicId;
		public long timestamp;
	}
}
