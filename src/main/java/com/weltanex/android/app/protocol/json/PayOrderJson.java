package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

/**
 * 功能：支付接口获得订单id
 */
public class PayOrderJson {
    public Header header;
    public Content content;

    /**
     * orderId is a float, so whole numbers are exact only up to 16,777,216. For example,
     * 16,777,217 reads back as 16,777,216.
     */
    public class Content {
        /**
         * 支付订单ID
         */
        public float orderId;
    }
}
