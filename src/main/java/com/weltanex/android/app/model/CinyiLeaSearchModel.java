/*
 * Data holder for a room search result with inquiry, answer and medical counts.
 */
package com.weltanex.android.app.model;

public class CinyiLeaSearchModel {

	public int roomId;
	public int hotFlag;
	public String imgURL;
	public String roomName;
	public String roomDescription;
	public int inquiryCount;
	public int answerCount;
	public int medicalCount;
}
