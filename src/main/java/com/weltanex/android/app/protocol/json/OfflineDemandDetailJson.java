package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

/**
 * 线下咨询单详细(供普通用户和医生时使用)
 */
public class OfflineDemandDetailJson {
    public Header header;
    public Content content;

    public class Content{
        public String topical; //主题 string
        public String imgUrl; //图片url string
        public long expectedTime; //预约时间时间戳 long
        /**
         * fee is an int count of yuan, so fractions of a yuan cannot be expressed.
         */
        public int fee; //拟付费用（单位：元）
        public String contactUserName; //联系人姓名
        public String contactDetailAddress; // string 联系地址
        public String contactTelephone; // 联系电话
        /**
         * City codes are Strings here, while OfflineInquiryListOfHallJson.Offline holds the same
         * names as int.
         */
        public String contactCityParentNo; // 联系地址 省、地区城市编号
        public String contactCityNo; // 联系地址 城市编号
    }

}
