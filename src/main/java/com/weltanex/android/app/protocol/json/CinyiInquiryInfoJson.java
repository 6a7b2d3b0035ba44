/*
 * Response for a Cinyi room page: room identity and counts plus one page of Inquiry entries and
 * the total page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Inquiry;

import java.util.ArrayList;

public class CinyiInquiryInfoJson extends BaseJson{
	public Content content;
	
	public class Content{
		/**
		 * Initialised to 1, so it reads 1 rather than 0 when never assigned.
		 */
		public int status = 1;
		public int inquiryCount;
		public int answerCount;
		public String imgURL;
		public String roomName;
		public int medicalCount;
		public int totalPage;
		public int roomId;
		public ArrayList<Inquiry> inquiryList;
	}
}
