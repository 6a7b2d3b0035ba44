/*
 * Paged list of InquiryJoin entries, under a field named inquiryList.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.InquiryJoin;

import java.util.ArrayList;

public class InquiryJoinJson extends BaseJson {
	public Content content;

	public class Content {
		public ArrayList<InquiryJoin> inquiryList;
		public int totalPage;
	}
}
