package com.weltanex.android.app.protocol.json;

/**
 * Top-level type used as the element of RemoteOrderListJson.orderList.
 */
public class RemoteOrder {

    /**
     * 订单号
     */
    public int orderId;
    /**
     * 订单状态 1 未支付 2 已支付待核销 3 已核销 4 退款 5 退款待审核 6 退款审核不通过 7 退款中
     */
    public int orderStatus;
    /**
     * 订单核销状态 1 等待客户考虑以前未处理 2 等待客户考虑再验证 3 检验不通过
     */
    public int verificationStatus;
    /**
     * 服务类型 1. 远程会诊 2 视频问诊
     */
    public int serviceType;
}
