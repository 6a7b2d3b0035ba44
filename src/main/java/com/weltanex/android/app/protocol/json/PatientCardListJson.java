/*
 * Adds to BaseJson a Content with one page of PatientCard items under cardList, plus totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.PatientCard;

import java.util.ArrayList;

public class PatientCardListJson extends BaseJson {
	public Content content;

	public class Content {
		public int totalPage;

        /**
         * 就诊人列表
         */
        public ArrayList<PatientCard> cardList;
	}

}
