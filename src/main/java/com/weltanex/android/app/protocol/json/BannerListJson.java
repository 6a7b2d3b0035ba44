/*
 * Response holding an unpaged list of Banner entries, with the header inherited from BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Banner;

import java.util.ArrayList;

public class BannerListJson extends BaseJson{
	public Content content;
	
	public class Content{
		public ArrayList<Banner> bannerList;
	}
}
