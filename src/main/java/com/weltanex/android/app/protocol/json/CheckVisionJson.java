/*
 * Version-check response: content describes the latest build, its description, download URL and
 * version string, and whether updating is forced, suggested or unneeded.
 */
package com.weltanex.android.app.protocol.json;

import java.io.Serializable;

/** 检查版本 */
public class CheckVisionJson extends BaseJson {

	public Version content;

	public class Version implements Serializable {
		private static final long serialVersionUID = 1L;
		public int result; // 1强制更新 2建议更新 3不需要更新
		public long systemDate;
		public String versionDesc;
		public int buildCode;
		public String versionUrl;
		public String version;
	}

}
