/*
 * Paged list of EvaModel entries with its own header field rather than BaseJson's.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.EvaModel;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class EvaListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<EvaModel> evaList;
		public int totalPage;
	}
}
