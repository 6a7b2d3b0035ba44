/*
 * Response giving the remaining follow-up count and the interval between follow-ups, with a header
 * declared here.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class AutoInquiryJson {
	public Header header;
	public Content content;
	
	public class Content{
		public int leftChances;// 剩余追问次数
		public int intervalMinute; // 追问间隔，单位分钟
	}
}
