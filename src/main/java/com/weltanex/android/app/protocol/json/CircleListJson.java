/*
 * Paged list of CircleListInfo entries with the header inherited from BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.CircleListInfo;

import java.util.ArrayList;

public class CircleListJson extends BaseJson {
	public Content content;
	
	public class Content{
		public ArrayList<CircleListInfo> circleList;
		public int totalPage;
	}
}
