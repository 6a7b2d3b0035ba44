/*
 * Adds to BaseJson one page of Specialist rooms, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import java.util.ArrayList;

public class SpecialistListJson extends BaseJson{
    public Content content;
    public class Content{
        public int totalPage;
        public ArrayList<Specialist> specialtyRoomList;
    }
}
