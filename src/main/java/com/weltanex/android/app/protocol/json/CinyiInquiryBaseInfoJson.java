/*
 * Response with the basic details of a Cinyi inquiry room: title, image, summary, tags, counts,
 * manager and the caller's role.
 */
package com.weltanex.android.app.protocol.json;

public class CinyiInquiryBaseInfoJson extends BaseJson {

	public Content content;

	public class Content {
		/**
		 * Starts at 1 instead of Java's default 0, so it stays 1 when never assigned.
		 */
		public int status = 1;
		public int inquiryCount;
		public int answerCount;
		public String roomTitle;
		public String roomImg;
		public String roomSummary;
		public String tags;
		public String manager;
		public int memberCount;
		public String myRole;
		public int isOnlyNotFull;
		public long timestamp;
	}
}
