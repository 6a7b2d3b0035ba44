/*
 * Data holder for medical staff in inquiry management, with certification and rating.
 */
package com.weltanex.android.app.model;

public class InquiryManageMedical {
	
	public int status;
	
	public int roleId;
	
	public String name;
	
	public int isRemote;
	public String headUrl;
	public int sameCity;
	public int staffId;
	public int certification;
	public String specialty;
	public String hospitalName;
	public int appeciatedLevel;
}
