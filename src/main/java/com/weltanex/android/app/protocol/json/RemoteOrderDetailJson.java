package com.weltanex.android.app.protocol.json;

public class RemoteOrderDetailJson  extends BaseJson {

    public Content content;

    /**
     * orderStatus is documented here as 1-4, but RemoteOrder and RemoteOrderStatusJson list 1-7,
     * so handlers must accept 5-7 as well.
     */
    public class Content {
        /**
         * 订单时间 时间戳
         */
        public long timestamp;
        /**
         * 订单编号
         */
        public String orderNo;
        /**
         * 订单状态 1 未支付 2 已支付待审核 3 已核销 4 退款
         */
        public int orderStatus;
        /**
         * 服务类型 1 远程会诊 2 视频问诊
         */
        public int serviceType;
        /**
         * 核销时间 时间戳
         */
        public long verificationTimestamp;
        /**
         * 核销机构
         */
        public String verificationOrganization;
        /**
         * 凭证核销状态 1 等待客户考虑以前未处理 2 等待客户考虑再验证 3 检验不通过
         */
        public int verificationStatus;
        /**
         * 凭证核销流水号
         */
        public String verificationSerialNo;
    }
}
