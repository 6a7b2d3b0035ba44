/*
 * Paged list of followed Symptom entries under symptomList; it declares its own header instead of
 * extending BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionSymptomListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.Symptom> symptomList;
		public int totalPage;
	}
}
