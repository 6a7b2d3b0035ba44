/*
 * Response for a Cinyi room's main view: counts, name, image, summary, follow flag, a member list
 * and an Inquiry list, with no page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.CinyiModel;
import com.weltanex.android.app.model.Inquiry;

import java.util.ArrayList;

public class CinyiInquiryMainJson extends BaseJson {

	public Content content;

	public class Content {
		/**
		 * Holds 1 unless assigned, not Java's default 0.
		 */
		public int status = 1;
		public int inquiryCount;
		public int answerCount;
		public String imgURL;
		public String roomName;
		public int medicalCount;
		public ArrayList<Inquiry> inquiryList;
		public int isAttention;
		public ArrayList<CinyiModel> memberList;
		public String roomSummary;
	}
}
