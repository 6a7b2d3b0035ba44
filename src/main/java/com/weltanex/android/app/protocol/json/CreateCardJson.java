/*
 * Card-creation response returning the new card id and an age string.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class CreateCardJson {
	public Header header;
	public Content content;
	
	public class Content{
		public int cardId;
		public String age;
	}
}
