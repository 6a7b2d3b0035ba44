/*
 * Adds to BaseJson a content typed directly as one PatientCard.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.PatientCard;

public class PatientCardDetailJson extends BaseJson {
	public PatientCard content;

}
