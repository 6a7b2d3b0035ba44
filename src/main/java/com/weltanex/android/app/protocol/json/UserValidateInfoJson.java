/*
 * Profile response that adds certification, adept, summary and status to the basic user fields; it
 * declares its own Header rather than extending BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class UserValidateInfoJson {
    public Header header;
    public UserValidateInfoContent content;

    public class UserValidateInfoContent {
        public String realName;
        public String nickName;
        public int gender;
        public long birthday;
        public String idCard;
        public String headUrl;
        public int certification;
        public String adept;
        public String summary;
        public int status;

    }
}
