/*
 * Same shape as MedicationRefListJson: a page of Medication items plus totalPage.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Medication;

import java.util.ArrayList;

public class SearchMedicationListJson extends BaseJson {
	public Content content;

	public class Content {

		public int totalPage;

		public ArrayList<Medication> medicationList;

	}

}
