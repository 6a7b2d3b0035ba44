/*
 * Response carrying its own Header and a single maxtime integer in content.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class VideoJson {

	public Header header;
	public Content content;

	public class Content {

		public int maxtime;
	}
}
