/*
 * Response wrapper whose content holds the staffList of ThankyouDoctor entries, with no page
 * count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.ThankyouDoctor;

import java.util.ArrayList;

public class ThankyouDoctorJson extends BaseJson {

	public Content content;

	public class Content {
		public ArrayList<ThankyouDoctor> staffList;
	}

}
