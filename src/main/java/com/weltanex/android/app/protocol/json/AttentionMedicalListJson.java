/*
 * Paged list of followed Medicine entries, held in a field named doctorList, with its own header
 * and total page count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MyAttention;

import java.util.ArrayList;

public class AttentionMedicalListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<MyAttention.Medicine> doctorList;
		public int totalPage;
	}
}
