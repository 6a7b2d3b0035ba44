/*
 * Adds to BaseJson a content typed directly as one Medication.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Medication;

public class MedicationDetailJson extends BaseJson {
	public Medication content;

}
