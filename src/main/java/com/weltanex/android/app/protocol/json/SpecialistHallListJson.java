/*
 * Adds to BaseJson a department's Content: its id and name, an introduction with its last update
 * time and mender, and one page of Inquiry items.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Inquiry;

import java.util.ArrayList;

public class SpecialistHallListJson extends BaseJson {

    public Content content;

    public class Content {
        /**
         * 最后更新时间
         */
        public long introduceUpdateTime;

        public String introduce;
        /**
         * 最后修改的管理员信息
         */
        public String introduceMender;
        public int totalPage;

        public String departmentName;

        public int departmentId;

        public ArrayList<Inquiry> inquiryList;
    }
}
