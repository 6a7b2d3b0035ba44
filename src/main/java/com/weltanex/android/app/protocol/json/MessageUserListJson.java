/*
 * Pairs a Header with a Content that holds one page of MessageUser items together with the
 * totalPage count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.MessageUser;

import java.util.ArrayList;

public class MessageUserListJson {
    public Header header;
    public Content content;

    public class Content {
        public int totalPage;
        public ArrayList<MessageUser> messageList;

    }
}
