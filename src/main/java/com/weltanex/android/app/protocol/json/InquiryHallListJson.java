/*
 * Paged list of Inquiry entries with the inherited header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Inquiry;

import java.util.ArrayList;

public class InquiryHallListJson extends BaseJson {
	public Content content;

	public class Content {
		public ArrayList<Inquiry> inquiryList;
		public int totalPage;
	}
}
