/*
 * Adds to BaseJson a Content with one page of Offline entries and totalPage; each Offline gives an
 * entry's id, topic, fee, deadline, seat counts, city codes, address and contact.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

/**
 * 功能：线下咨询大厅列表（医生）
 */
public class OfflineInquiryListOfHallJson extends BaseJson{
    public Content content;

    public class Content{
        public int totalPage;
        /**
         * Offline is an inner class of the outer holder, not of Content, so each entry needs an
         * enclosing OfflineInquiryListOfHallJson instance.
         */
        public ArrayList<Offline> inquiryList;
   }

    public class Offline {
        /**
         * 咨询id
         */
        public int inquiryId;
        /**
         * 数据库存储用
         */
        public long timeStamp;
        /**
         * 主题(病患主诉)
         */
        public String topic;
        /**
         * 拟付费
         */
        public int fee;
        /**
         * 错过时间时间戳(抢答倒计时) 单位：毫秒
         */
        public long expectedTime;
        /**
         * 已有数量
         */
        public int allocedSeat;
        /**
         * 需要数量
         */
        public int maxDoctorNum;
        /**
         * 其他医生数量
         */
        public int maxOtherMedicalStaffNum;
        /**
         * 联系方式：地点
         */
        public int contactCityParentNo;
        /**
         * 联系方式：地点
         */
        public int contactCityNo;
        /**
         * 联系方式：联系地址
         */
        public String contactDetailAddress;
        /**
         * 联系方式：联系人
         */
        public String contactUserName;
    }
}
