/*
 * Pairs a Header with a Content naming one specialty by numeric id and text.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class InquirySpecialtyJson {

    public Header header;
    public Content content;

    public class Content{
        public int specialtyId;
        public String specialty;
    }
}
