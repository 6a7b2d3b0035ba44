/*
 * Adds to BaseJson one page of LeagueListModel items, held under noticeList, plus totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.LeagueListModel;

import java.util.ArrayList;

public class LeagueListJson extends BaseJson {
	public Content content;
	public class Content {
		public int totalPage;

		public ArrayList<LeagueListModel> noticeList;
	}
}
