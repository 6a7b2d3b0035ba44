/*
 * Pairs a Header with a Content holding a list of InquiryManageMedical staff, with no page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.InquiryManageMedical;

import java.util.ArrayList;

public class SearchMedicalJson {
	public Header header;
	public Content content;

	public class Content {

		public ArrayList<InquiryManageMedical> medicalStaffList;

	}

}
