/*
 * Data holder for an inquiry invitation with inviter details and message state.
 */
package com.weltanex.android.app.model;

public class InquiryInvite {
	
	/**
	 * Shared request code constant with the value 1.
	 */
	public static final int ACCEPT_REQUEST_CODE = 1;
	
	public int status;
	public int roleId;
	public String topic ;
	public int inquiryId;
	public int inquiryType; 
	public int messageId;
	public int messageStatus;
	public String inviter;
	public long invitationTime;
	public String inviterHeadUrl;
}
