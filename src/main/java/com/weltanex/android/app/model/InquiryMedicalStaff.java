/*
 * Data holder for a medical staff or friend entry in an inquiry list.
 */
package com.weltanex.android.app.model;

public class InquiryMedicalStaff {
	
	public String doctorHeadUrl;
	public String doctorName;
	
	public int friendUid;
	public int isSameCity;
	public int doctorUid;
	/**
	 * Status starts at 1; the friend fields sit beside the doctor fields in one type.
	 */
	public int status = 1;
	public int isPaid;
	public int roleId;
	
	public String friendHeadUrl;
	
	public String friendNickName;
	
	public String friendRemarkName ;
	
	public int addId;
}
