/*
 * Paged list of followed Illness entries under diseaseList; it declares its own header rather than
 * inheriting one from BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionIllnessListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.Illness> diseaseList;
		public int totalPage;
	}
}
