/*
 * Common parent holding the response header; subclasses add their own content field.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class BaseJson {
	public Header header;
}
