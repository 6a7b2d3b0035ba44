/*
 * Pairs a Header with one page of SearchModel items under inquiryList, plus the totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.SearchModel;

import java.util.ArrayList;

public class SearchMoreInquiryJson {
	public Header header;
	public Content content;

	public class Content {

		public int totalPage;

		public ArrayList<SearchModel> inquiryList;

	}

}
