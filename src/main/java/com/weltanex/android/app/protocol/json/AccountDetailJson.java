package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

/** 账户明细 */
public class AccountDetailJson {
	/**
	 * Declares its own header instead of extending BaseJson, so this type is not a BaseJson.
	 */
	public Header header;
	public Content content;

	public class Content {
		public String statementNo;
		public long timeStamp; // 生成时间
		public int statementStatus; // 状态 1成功 2失败
		public String statementAmount; // 明细金额
		public int statementType; // 明细类型 1增加 2减少
		public String statementDesc; // 明细描述
	}
}
