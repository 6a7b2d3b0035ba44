/*
 * Response with one integer result under content and its own header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class CardIsAttentionJson {
	public Header header;
	public Content content;
	
	public class Content{
		public int result;
	}
}
