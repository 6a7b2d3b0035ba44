/*
 * Response carrying the id of the created payment order.
 */
package com.weltanex.android.app.protocol.json;

public class CreatePayOrderForRemoteJson extends BaseJson{
	public Content content;
	
	public class Content{
		public int orderId;
	}
}
