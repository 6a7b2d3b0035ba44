/*
 * Adds to BaseJson a Content carrying only the caller's league status code.
 */
package com.weltanex.android.app.protocol.json;

public class LeagueListDetailStatusJson extends BaseJson {
    public Content content;

    public class Content {
        /**
         * 查询用户在抢答联盟的状态 null：未加入 0：审核中 1：审核通过 2：审核未通过
         * */
        public int status;
    }
}
