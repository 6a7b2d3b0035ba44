/*
 * Adds to BaseJson a Content whose memberList holds PersonInfo entries, each giving a league
 * member's uid, names, avatar, role, same-city flag and application status.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

public class PersonInfoJson extends BaseJson {
    public Content content;

    /**
     * A sibling inner class of Content; a PersonInfo built by its constructor starts with status
     * 1, not 0.
     */
    public class PersonInfo {
        /**
         * 联盟成员uid
         */
        public int memberUid;
        /**
         * 联盟成员昵称
         */
        public String nickName;
        /**
         * 联盟成员昵称备注名（与好友关系成立后，备注的新昵称）
         */
        public String remarkName;
        /**
         * 联盟成员头像
         */
        public String memberHeadUrl;
        /**
         * 联盟成员昵称真实姓名
         */
        public String realName;
        /**
         * 联盟成员角色
         */
        public int roleId;
        /**
         * 成员及其用户间是否同城 0 不是同城 1 同城
         */
        public int isSameCity;
        /**
         * 联盟成员申请状态
         */
        public int status = 1;
    }

    public class Content {
        public ArrayList<PersonInfo> memberList;
    }
}
