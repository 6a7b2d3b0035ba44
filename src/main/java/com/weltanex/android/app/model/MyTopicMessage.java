/*
 * Data holder for a topic the user posted, with its circle and reply count.
 */
package com.weltanex.android.app.model;

public class MyTopicMessage {
	public String creatorName;
	public String fromCircle;
	public int replyNum;
	public int topicId; 
	public long timeStamp;
	public String content;
	public String topic;
	
	
}
