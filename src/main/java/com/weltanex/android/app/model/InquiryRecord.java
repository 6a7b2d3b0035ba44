/*
 * Data holder for an inquiry history entry with patient card details.
 */
package com.weltanex.android.app.model;

public class InquiryRecord {

	public int cardId;
	public String topic;
	public String specialty;
	public String cardName;
	public int inquiryType;
	public int inquiryId;
	public int gender;
	public String age;
	public long timeStamp;
	public int docReplyFlag;
	/**
	 * isDisturb starts at 1, and newReply is false until it is set.
	 */
	public int isDisturb = 1;
	public boolean newReply;
}
