package com.weltanex.android.app.protocol.json;

public class RemoteOrderStatusJson extends BaseJson {
    public Content content;


    /**
     * Uses the same 1-7 orderStatus codes as RemoteOrder.orderStatus.
     */
    public class Content{
        /**
         * 订单状态 1 未支付 2 已支付待核销 3 已核销 4 退款 5 退款待审核 6 退款审核不通过 7 退款中
         */
        public int orderStatus;
    }
}
