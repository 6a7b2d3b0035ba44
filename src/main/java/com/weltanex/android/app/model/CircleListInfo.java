/*
 * Data holder for a circle in a list, with membership and approval flags.
 */
package com.weltanex.android.app.model;

public class CircleListInfo {
	public int circleId;
	public String title;
	public String picUrl;
	public int memberNum;
	public int topicNum;
	public int joined;
	public int needApprove;
	public int creatorUid;
}
