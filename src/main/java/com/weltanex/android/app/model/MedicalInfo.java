/*
 * Data holder for a medical staff profile with comment and approval counts.
 */
package com.weltanex.android.app.model;

public class MedicalInfo {
	
	public int isThanked;
	public String name;
	public int certification;
	public int isApproved;
	public String specialty;
	public String hospitalName;
	public String title;

	public String headUrl;

	public int roleId;
	public int staffId;
	
	public int commentAmount;
	public int approvalAmount;
	
	public int staffStatus;
}
