/*
 * Paged response wrapper whose content holds a page count and a list of Thanks entries.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Thanks;

import java.util.ArrayList;

public class ThanksListJson extends BaseJson {

	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<Thanks> appreciationList;
	}
}
