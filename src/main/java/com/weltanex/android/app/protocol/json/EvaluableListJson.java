/*
 * Response whose content holds a single doctor-id string.
 */
package com.weltanex.android.app.protocol.json;

public class EvaluableListJson extends BaseJson{
	public Content content;
	
	public class Content{
		public String doctorsId;  //医生UID，如有多个，中间用,隔开
	}
}
