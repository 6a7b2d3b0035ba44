/*
 * Pairs a Header with a Content of head image, real name, physicalPower and certification code.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class MedicalSettingiJson {
	public Header header;
	public Content content;

	public class Content {
		public String headImg;
		public String realName;
        public int physicalPower;
		public int certification;
	}
}
