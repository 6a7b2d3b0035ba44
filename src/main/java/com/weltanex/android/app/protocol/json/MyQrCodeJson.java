/*
 * Pairs a Header with a Content of a fileId string and a hint.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class MyQrCodeJson {
	public Header header;
	public Content content;

	public class Content {
		public String fileId;
		public String hint;
	}
}
