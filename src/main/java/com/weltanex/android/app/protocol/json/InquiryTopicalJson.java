/*
 * Pairs a Header with one consultation topic's Content; age and picList are strings, while gender,
 * cardId and createTime are numeric.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class InquiryTopicalJson {
    public Header header;
    public Content content;

    public class Content {
        public int gender;
        public String age;
        public String topic;
        public String picList;
        public String cardName;
        public int cardId;
        public long createTime;

    }
}
