package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.WeltanexCard;

/**
 * Content maps straight onto WeltanexCard, with no wrapping Content class.
 */
public class CardDetailJson extends BaseJson{
	public WeltanexCard content;
}
