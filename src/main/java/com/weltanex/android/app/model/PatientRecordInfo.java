package com.weltanex.android.app.model;

/**
 * Fields left unset stay at 0 or null.
 */
public class PatientRecordInfo {
	
	public int 		recordId;			//recordID
	public String 	content;			//描述
	public long 	timestamp;			//创建时间
	public String 	picUrl;				//图片URL
}
