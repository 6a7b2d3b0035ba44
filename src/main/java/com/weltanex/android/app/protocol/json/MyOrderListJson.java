/*
 * Adds to BaseJson a Content with two Order lists, orderList and expenseList, that share one
 * totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Order;

import java.util.ArrayList;

public class MyOrderListJson extends BaseJson {
	public Content content;

	public class Content {

		/**
		 * 总页
		 */
		public int totalPage;

		/**
		 * 远程诊断订单
		 */
		public ArrayList<Order> orderList;
        /**
         * 费用支出
         */
        public ArrayList<Order> expenseList;
	}
}
