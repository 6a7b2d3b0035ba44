/*
 * Adds to BaseJson a page of MedicalComment items under replyList, together with the totalPage
 * count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MedicalComment;

import java.util.ArrayList;

public class MedicalCommentListJson extends BaseJson {
    public Content content;

    public class Content {
        public int totalPage;
        public ArrayList<MedicalComment> replyList;
    }
}
