/*
 * Data holder for a created room with its counts; status starts at 1.
 */
package com.weltanex.android.app.model;

public class CinyiCreateModel {
	public int roomId;
	public int hotFlag;
	public String imgURL;
	public String roomName;
	public String roomDescription;
	public int inquiryCount;
	public int answerCount;
	public int medicalCount;
	public int isRecommend;
	public int status = 1;
}
