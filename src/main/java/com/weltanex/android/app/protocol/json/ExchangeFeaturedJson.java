/*
 * Paged list of ExchangeFeatured entries, held in a field named circleList.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ExchangeFeatured;

import java.util.ArrayList;

public class ExchangeFeaturedJson extends BaseJson {
	public Content content;
	
	public class Content{
		public ArrayList<ExchangeFeatured> circleList;
		public int totalPage;
	}
}
