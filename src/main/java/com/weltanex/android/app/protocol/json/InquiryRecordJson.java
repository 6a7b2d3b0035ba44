/*
 * Pairs a Header with a Content that holds one page of InquiryRecord items plus totalPage for
 * paging.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;
import com.weltanex.android.app.model.InquiryRecord;

import java.util.ArrayList;

public class InquiryRecordJson {
    public Header header;
    public Content content;

    public class Content {
        public int totalPage;
        public ArrayList<InquiryRecord> inquiryList;
    }
}
