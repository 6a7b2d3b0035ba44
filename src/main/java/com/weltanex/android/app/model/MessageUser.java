/*
 * Data holder for a user notification with room, patient, income and score fields.
 */
package com.weltanex.android.app.model;

public class MessageUser {
	
	public int messageId;
	public long msgTime;
	public int roomId;
	public int msgHeader;
	public int fromRoleId;
	public String fromHeadImgURL;
	public String roomTitle;
	public String name;
	public String topic;
	public String age;
	public int gender;
	public String roomSummary;
	public String contactDetailAddress;
	/**
	 * income is a float while the times are longs.
	 */
	public float income;
	public int inquiryType;
	public int score;
	public String msgContent;
	public int msgStatus;
	public String fromNickName;
	public int msgInquiryId;
	public int status;
	public long serviceTime;
}
