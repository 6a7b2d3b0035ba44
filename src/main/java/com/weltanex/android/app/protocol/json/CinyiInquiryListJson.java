/*
 * Paged response listing Cinyi rooms as CinyiCreateModel entries, with the inherited header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.CinyiCreateModel;

import java.util.ArrayList;

public class CinyiInquiryListJson extends BaseJson {
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<CinyiCreateModel> roomList;
	}
}
