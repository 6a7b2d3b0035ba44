/*
 * Data holder for a system notification with doctor, room and inquiry details.
 */
package com.weltanex.android.app.model;

/**
 * The specialtyOld and specialtyNew fields sit side by side, so the old and new values travel in
 * one record.
 */
public class MessageSystem {
	public String doctorName;
	public String doctorImgURL;
	public int messageId;
	public int msgHeader;
	public String msgContent;
	public int amount;
	public long msgTime;
	public int msgInquiryId;
	public int docLevel;
	public int doctorRoleId;
	public int roomId;
	public String roomTitle;
	public int status;
	public String age;
	public String specialtyNew;
	public String topic;
	public String specialtyOld;
	public int inquiryType;
	public int gender;
	public String name;
}
