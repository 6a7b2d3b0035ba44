/*
 * Paged list of followed Medical entries; it declares its own header field instead of extending
 * BaseJson, so it is not a BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionDrugListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.Medical> drugList;
		public int totalPage;
	}
}
