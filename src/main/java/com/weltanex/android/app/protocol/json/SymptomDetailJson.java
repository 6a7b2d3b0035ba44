/*
 * Response wrapper holding one Symptom as its content, on top of BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Symptom;

public class SymptomDetailJson extends BaseJson {

	public Symptom content;
}
