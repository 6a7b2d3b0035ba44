/*
 * Data holder for a comment with a level-one reply and a nested level-two reply.
 */
package com.weltanex.android.app.model;

public class MedicalComment {
	
	public String contentLevel2;
	public String memberHeadUrl;
	public String contentLevel1;
	public String memberName;
	public String contentLevel2Replier;
	public long timeStamp;
	public int replyId;
	
}
