/*
 * Adds to BaseJson a page of Illness items under illnessList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Illness;

import java.util.ArrayList;

public class SearchIllnessListJson extends BaseJson {
	public Content content;

	public class Content {

		public int totalPage;

		public ArrayList<Illness> illnessList;
	}

}
