/*
 * Data holder for a circle notification with sender, circle and topic details.
 */
package com.weltanex.android.app.model;

public class MessageCircle {
	public int messageId;
	public long msgTime;
	public int msgHeader;
	public int circleId;
	public int topicId;
	public String fromHeadImgURL;
	public String fromNickName;
	public String fromCircle;
	public int fromRoleId;
	public String circlePicURL;
	public String circleDesc;
	public String topic;
	public String msgContent;
	public String circleTitle;
	public int msgStatus;
}
