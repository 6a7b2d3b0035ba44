/*
 * Paged list of a Cinyi room's medical staff as InquiryManageMedical entries, plus the ids of the
 * room's creator and manager.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.InquiryManageMedical;

import java.util.ArrayList;

public class CinyiMemberListJson extends BaseJson {

	public Content content;

	public class Content {
		public ArrayList<InquiryManageMedical> medicalStaffList;
		public int totalPage;
		public int creatorId;
		public int managerId;
	}
}
