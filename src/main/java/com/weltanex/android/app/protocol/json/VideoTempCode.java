/*
 * Response wrapper whose content holds a single tempCode string.
 */
package com.weltanex.android.app.protocol.json;

public class VideoTempCode extends BaseJson {

	public Content content;

	public class Content {

		public String tempCode;
	}
}
