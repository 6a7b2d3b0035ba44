/*
 * Response with no content field; only the inherited header is used.
 */
package com.weltanex.android.app.protocol.json;

public class CommonUserJson extends BaseJson{
	// content null 
}
