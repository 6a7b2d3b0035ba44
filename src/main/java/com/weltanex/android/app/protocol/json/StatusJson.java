/*
 * Adds to BaseJson a Content holding only a member application status.
 */
package com.weltanex.android.app.protocol.json;

public class StatusJson extends BaseJson {

    public Content content;

    public class Content{
        /**
         * 联盟成员申请状态
         * 0.审核中  1 审核通过  2 审核不通过
         */
        public int status;
    }
}
