/*
 * Adds to BaseJson a Content for one offline consultation: contact person, age text, gender,
 * proposed fee, card name, phone, city codes, address and expected time.
 */
package com.weltanex.android.app.protocol.json;

public class OfflineInquiryInfoJson extends BaseJson {
    public Content content;
    /**
     * City codes are kept as strings here, while the hall list's Offline class holds them as ints.
     */
    public class Content{

        /**
         * 联系人姓名
         */
        public String contactUserName;
        /**
         * 备注：联系人年龄
         */
        public String ageStr;
        /**
         * 备注：联系人性别 0：男 1：女
         */
        public int gender;
        /**
         * 拟付费用
         */
        public int fee;
        /**
         * 备注：被看病人档案名字
         */
        public String cardName;
        /**
         * 联系方式：电话
         */
        public String contactTelephone;
        /**
         * 联系方式：地点
         */
        public String contactCityNo;
        /**
         * 联系方式：地点
         */
        public String contactCityParentNo;
        /**
         * 联系方式：联系地址
         */
        public String contactDetailAddress;
        /**
         * 期望时间
         */
        public long expectedTime;

    }
}
