/*
 * Paged response wrapper whose content holds a page count and a list of SymptomRef entries.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.SymptomRef;

import java.util.ArrayList;

public class SymptomListJson extends BaseJson {

	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<SymptomRef> symptomList;
	}
}
