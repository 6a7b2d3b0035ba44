/*
 * Pairs a Header with a non-static inner Content holding the consultation price, the service days,
 * the order number and a 0/1 payment status.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class InquiryPayJson {
    public Header header;
    public Content content;

    public class Content {
        /**
         * 患者支付的咨询费用
         */
        public int servicePrice;
        /**
         * 患者支付的服务期限（天）
         */
        public int serviceLimit;
        /**
         * 咨询单号
         */
        public int orderId;
        /**
         * 0 未支付 1 已支付
         */
        public int status;
    }
}
