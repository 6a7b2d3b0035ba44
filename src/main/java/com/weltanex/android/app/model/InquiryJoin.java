/*
 * Data holder for a joined inquiry; PAID is 1 and isDisturb starts at 1.
 */
package com.weltanex.android.app.model;

public class InquiryJoin {
	
	public static final int PAID = 1;
	public String topic;
	public int isDisturb = 1;
	public int inquiryType;
	public String specialty;
	public int inquiryId;
	public int isPaid;
	public long timeStamp;
}
