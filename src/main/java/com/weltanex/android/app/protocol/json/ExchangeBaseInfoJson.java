/*
 * Response whose content maps directly to ExchangeBaseInfo.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ExchangeBaseInfo;

/** 交友频道与主题的基本信息 */
public class ExchangeBaseInfoJson extends BaseJson{
	public ExchangeBaseInfo content;
	
}
