/*
 * Pairs a Header with a Content whose single orderId is a long, unlike the int order id in
 * InquiryPayJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

/**
 * 功能：支付接口获得订单id
 */
public class PayOrderJson {
    public Header header;
    public Content content;

    public class Content {
        /**
         * 支付订单ID
         */
        public long orderId;
    }
}
