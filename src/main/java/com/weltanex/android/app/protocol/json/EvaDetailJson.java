/*
 * Response whose content maps directly to an EvaDetail, with its own header.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.EvaDetail;
import com.weltanex.android.app.model.Header;

public class EvaDetailJson {
	public Header header;
	public EvaDetail content;
}
