/*
 * Paged list of followed Advise entries under inquiryList, with its own header field and a total
 * page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

/** 关注的问诊室列表项 */
public class AttentionInquiryListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.Advise> inquiryList;
		public int totalPage;
	}
}
