/*
 * Adds to BaseJson a page of PatientRecordInfo items under recordList, plus totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.PatientRecordInfo;

import java.util.ArrayList;

public class PatientRecordInfoJson extends BaseJson {
    public Content content;
    public class Content{
        public int totalPage;

        public ArrayList<PatientRecordInfo> recordList;
    }
}
