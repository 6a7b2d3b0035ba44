/*
 * Response whose content is the separate top-level HospitalContent class.
 */
package com.weltanex.android.app.protocol.json;

public class HospitalJson extends BaseJson {
	public HospitalContent content;
}
