/*
 * Adds to BaseJson a page of Medication items under medicationList, with totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Medication;

import java.util.ArrayList;

public class MedicationRefListJson extends BaseJson {
	public Content content;

	public class Content {
		public int totalPage;
		public ArrayList<Medication> medicationList;
	}
}
