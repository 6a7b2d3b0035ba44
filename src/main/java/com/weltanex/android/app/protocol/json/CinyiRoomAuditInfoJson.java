/*
 * Response with a room's submitted title, image, summary and tags, its audit status and the
 * opinion text.
 */
package com.weltanex.android.app.protocol.json;

public class CinyiRoomAuditInfoJson extends BaseJson {
	public Content content;

	public class Content {
		public String roomTitle;
		public String roomImg;
		public String roomSummary;
		public String tags;
		public int status;
		public String opinion;
	}
}
