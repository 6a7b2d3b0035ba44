/*
 * Response with a circle's details: title, category, description, picture, counts, creator info,
 * approval and joined flags; its content class is named CircleBaseInfoContent, not Content.
 */
package com.weltanex.android.app.protocol.json;

public class CircleBaseInfoJson extends BaseJson {
	public CircleBaseInfoContent content;
	
	public class CircleBaseInfoContent {
		public String picUrl;
		public String category;
		public int memberNum;
		public int topicNum;
		public String creatorName;
		public String title;
		public int needApprove;
		public int creatorUid;
		public int joined;
		public String describe;
		public String creatorHeadUrl;
		public long timeStamp;
		public int circleId;
	}
}
