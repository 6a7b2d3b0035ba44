/*
 * Data holder for a circle's base info, including creator details and membership flags.
 */
package com.weltanex.android.app.model;

/**
 * creatorUid is kept as a String here.
 */
public class ExchangeBaseInfo {
	public String describe;

	public int topicNum;
	public int circleId;
	public String title;
	public int memberNum;
	public String picUrl;
	public String creatorUid;
	
	public String category;
	public String creatorHeadUrl;
	public long timeStamp;
	public int needApprove;
	public int joined;
	public String creatorName;
}
