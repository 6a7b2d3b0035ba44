/*
 * Data holder for a hot topic; replyNum is held as a String.
 */
package com.weltanex.android.app.model;

public class HotTopicModel {

	public String replyNum;
	public int topicId;
	public String topic;
	public String content;
	public String fromCircle;
}
