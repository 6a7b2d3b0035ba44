/*
 * Response telling whether a proposed Cinyi name passed the check.
 */
package com.weltanex.android.app.protocol.json;

/** 检查Cinyi名称返回JSON */
public class CheckCinyiNameJson extends BaseJson {
	public Content content;

	public class Content {
		public int status; // 1-通过；0-不通过
	}
}
