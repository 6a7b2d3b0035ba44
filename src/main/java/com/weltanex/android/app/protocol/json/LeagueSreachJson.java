/*
 * Same shape as LeagueListJson, except that noticeList holds LeagueSreachModel items, with
 * totalPage for paging.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.LeagueSreachModel;

import java.util.ArrayList;

public class LeagueSreachJson extends BaseJson {
	public Content content;
	public class Content {
		public int totalPage;

		public ArrayList<LeagueSreachModel> noticeList;
	}
}
