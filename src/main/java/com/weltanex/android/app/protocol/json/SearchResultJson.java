/*
 * Pairs a Header with three SearchModel lists, for illness, inquiry and medication, in one Content
 * without a page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.SearchModel;

import java.util.ArrayList;

public class SearchResultJson {
	public Header header;
	public Content content;

	public class Content {

		public ArrayList<SearchModel> illnessList;

		public ArrayList<SearchModel> inquiryList;

		public ArrayList<SearchModel> medicationList;

	}

}
