/*
 * Response with balance and amount as floats, plus its own header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class GetBalanceJson {
	public Header header;
	public Content content;
	
	public class Content{
		public float balance;
		public float amount;
	}
}
