package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.WeltanexCard;

import java.util.ArrayList;

/**
 * 我的知识卡包
 */
public class WeltanexCardListJson extends BaseJson {
    public Content content;

    /**
     * cardList holds WeltanexCard items with the page count.
     */
    public class Content {
        public int totalPage;
        public ArrayList<WeltanexCard> cardList;
    }
}
