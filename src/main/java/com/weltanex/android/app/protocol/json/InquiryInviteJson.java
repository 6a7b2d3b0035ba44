/*
 * Paged list of InquiryInvite entries, under a field named inquiryList.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.InquiryInvite;

import java.util.ArrayList;

public class InquiryInviteJson extends BaseJson {
	public Content content;

	public class Content {
		public ArrayList<InquiryInvite> inquiryList;
		public int totalPage;
	}

}
