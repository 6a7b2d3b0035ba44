/*
 * Response with two counts: doctorNum and otherMedicalNum.
 */
package com.weltanex.android.app.protocol.json;

public class InitConfigJson extends BaseJson {
	public Content content;

	public class Content {
		public int doctorNum;
		public int otherMedicalNum;
	}
}
