/*
 * Response wrapper whose content pairs a topic id with an image URL.
 */
package com.weltanex.android.app.protocol.json;

public class TelemedicineBasicInfoJson extends BaseJson {

	public TelemedicineBasicInfoContent content;

	public class TelemedicineBasicInfoContent {
		public int topicId;
		public String imageUrl;
	}

}
