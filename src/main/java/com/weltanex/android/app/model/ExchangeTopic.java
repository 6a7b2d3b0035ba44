/*
 * Data holder for a topic with creator, reply count and content.
 */
package com.weltanex.android.app.model;

public class ExchangeTopic {

	public long timeStamp;
	public String creatorHeadUrl;
	public int replyNum;
	public int topicId;
	public String topic;
	public String content;
	public String creatorName;
}
