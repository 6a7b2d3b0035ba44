/*
 * Response whose content maps directly to an Illness.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Illness;

public class IllnessDetailJson extends BaseJson{
	public Illness content;
}
