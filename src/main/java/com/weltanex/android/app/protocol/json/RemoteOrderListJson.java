/*
 * Adds to BaseJson a Content with one page of RemoteOrder items under orderList, plus totalPage.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

/**
 * 远程会诊订单列表
 */
public class RemoteOrderListJson extends BaseJson {
    public Content content;

    public class Content{
        /**
         * 总页
         */
        public int totalPage;
        /**
         * 远程会诊订单列表
         */
        public ArrayList<RemoteOrder> orderList;
    }

}
