/*
 * Adds to BaseJson a page of MedicalMessage items under messageList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.MedicalMessage;

import java.util.ArrayList;

public class MedicalMessageListJson extends BaseJson {

	public Content content;

	public class Content {
		public int totalPage;

		public ArrayList<MedicalMessage> messageList;
	}

}
