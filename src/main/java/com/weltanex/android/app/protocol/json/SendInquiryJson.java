/*
 * Pairs a Header with a Content holding an inquiryId and a doctorCount.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class SendInquiryJson {

	public Header header;
	public Content content;

	public class Content {

		public int inquiryId;

        public int doctorCount;

	}
}
