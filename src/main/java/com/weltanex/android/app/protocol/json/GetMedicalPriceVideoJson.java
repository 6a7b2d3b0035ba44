/*
 * Response giving a service price and its lower and upper limits as integers.
 */
package com.weltanex.android.app.protocol.json;

public class GetMedicalPriceVideoJson extends BaseJson{
	public Content content;
	
	public class Content {
		public int lowerlimit;
		public int toplimit;
		public int servicePrice;
	}
}
