/*
 * Response whose content maps directly onto a Checkup, with no wrapper class.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Checkup;

public class CheckDetailJson extends BaseJson {
	public Checkup content;
}
