/*
 * Response holding a list of ConMessage entries, each pairing a user id with message text.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

public class InquiryMessageJson extends BaseJson {
	public Content content;
	
	public class Content{
		public ArrayList<ConMessage> messageList;
	}
	
	/**
	 * Inner class declared beside Content rather than inside it.
	 */
	public class ConMessage {
		public int userId;
		public String messageContent;
	}
}
