/*
 * Response whose only meaningful part is the header inherited from BaseJson.
 */
package com.weltanex.android.app.protocol.json;

public class AllowThisPayJson extends BaseJson {
	// 暂时无用，只应用HEADER
}
