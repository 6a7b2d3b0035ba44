/*
 * Data holder for a circle shown in discovery lists.
 */
package com.weltanex.android.app.model;

public class DiscoverGroup {
	public int circleId;
	public String title;
	public String picUrl;
	public int memberNum;
	public int topicNum;
}
