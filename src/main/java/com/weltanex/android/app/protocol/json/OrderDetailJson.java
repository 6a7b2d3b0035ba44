/*
 * Adds to BaseJson a content typed directly as one OrderDetail.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.OrderDetail;

/**
 * 订单详情
 */
public class OrderDetailJson extends BaseJson {
	public OrderDetail content;

}
