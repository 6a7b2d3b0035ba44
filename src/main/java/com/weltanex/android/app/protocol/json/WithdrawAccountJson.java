/*
 * Response with its own Header whose content pairs an idCard with an alipayAccount.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class WithdrawAccountJson {
    public Header header;
    public Content content;

    public class Content {
        public String idCard;
        public String alipayAccount;
    }
}
