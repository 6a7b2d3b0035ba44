/*
 * Pairs a Header with a Content holding only an integer orderStatus.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class OrderStatusJson {
	public Header header;
	public Content content;

	public class Content {
		public int orderStatus;
	}
}
