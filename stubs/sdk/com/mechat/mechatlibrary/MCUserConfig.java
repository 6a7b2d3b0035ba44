// Stand-in for the MeChat SDK's MCUserConfig: holds the visitor's ids and info; setUserInfo hands it to MCClient.
package com.mechat.mechatlibrary;

import android.content.Context;

import java.util.Map;

public class MCUserConfig {
	public Map<String, String> userIds;
	public Map<String, String> userInfo;

	/** The last argument, an upload callback in the SDK, is unused here (the app passes null). */
	public void setUserInfo(Context context, Map<String, String> userIds, Map<String, String> userInfo, Object callback) {
		this.userIds = userIds;
		this.userInfo = userInfo;
		MCClient.getInstance().userConfig = this;
	}
}
