/*
 * Adds to BaseJson a page of Inquiry items under inquiryList, with the totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Inquiry;

import java.util.ArrayList;

public class RelevantInquiryJson extends BaseJson {

	public Content content;

	public class Content {

		public int totalPage;

		public ArrayList<Inquiry> inquiryList;

	}

}
