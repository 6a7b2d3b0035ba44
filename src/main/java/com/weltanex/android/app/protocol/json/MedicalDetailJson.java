package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.EvaModel;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class MedicalDetailJson {
    /**
     * Declares header directly instead of extending BaseJson.
     */
    public Header header;
    /**
     * title holds its 0-9 code as a String, so compare it as text, not as a number.
     */
    public Content content;

    /**
     * certification here spans 0-5, wider than LoginContent's 0-2, so code that reads both cannot
     * share one mapping of values.
     */
    public class Content {
        /**
         * 医生姓名
         */
        public String name;
        /**
         * 医生头像 url
         */
        public String headUrl;
        /**
         * 职称 ：0~9
         */
        public String title;
        /**
         * 0 未提交资料或审核未通过 1 待审核 2 已审核 3.未通过 4 证书过期 5.风险操作
         */
        public int certification;
        /**
         * 0:无联盟 1：护士 2：专家 3：新手 4：高年资
         */
        public int roleId;
        /**
         * 医师助理提交的执业证照片 url
         */
        public String creditPicUrl;
        /**
         * 执业照编号
         */
        public String credit;
        /**
         * 主页状态 1 已公开 2 待审核 3 未通过 4 已屏蔽 5.不显示
         */
        public int status;
        /**
         * 评价量
         */
        public int evaCount;
        /**
         * 综合评价值
         */
        public int evaLevel;
        /**
         * 用户评价 json
         */
        public ArrayList<EvaModel> evaList;
        /**
         * 视诊费(视诊单价)
         */
        public int servicePrice;
        /**
         * 服务期限（天）
         */
        public int serviceLimit;
        /**
         * 擅长
         */
        public String adept;
        /**
         * 简介
         */
        public String summary;
        /**
         * 所在医院
         */
        public String hospital;
        /**
         * 科室
         */
        public String specialty;
        /**
         * 点赞量
         */
        public int appreciationCount;
        /**
         * 粉丝量
         */
        public int fansCount;
        /**
         * 0 没有关注 1 已关注
         */
        public int isAttention;

        public int isRemote;//标记医生是否开启了远程诊断
    }
}
