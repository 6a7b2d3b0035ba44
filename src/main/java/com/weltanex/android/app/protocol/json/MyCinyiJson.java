/*
 * Pairs a Header with a user summary: avatar url, nickname, coin balance, level, growth value and
 * a 0/1 sign-in status.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class MyCinyiJson {
    public Header header;
    /**
     * Typed as the inner MyCinyiContent, not the Content name the other holders use.
     */
    public MyCinyiContent content;

    public class MyCinyiContent {
        /**
         * 用户头像
         */
        public String headUrl;
        /**
         * 用户昵称
         */
        public String nickName;
        /**
         * 健康币
         */
        public int coin;
        /**
         * 用户等级
         */
        public int level;
        /**
         * 用户成长值
         */
        public int growth;
        /**
         * 是否签到过 用户等级 0：未签 1：已签到
         */
        public int status;
    }
}
