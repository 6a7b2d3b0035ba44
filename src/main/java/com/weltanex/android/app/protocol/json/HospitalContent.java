/*
 * Content holder with a list of HospitalModel entries, used by HospitalJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.HospitalModel;

import java.util.ArrayList;

public class HospitalContent {
	public ArrayList<HospitalModel> hospitalList;
}
