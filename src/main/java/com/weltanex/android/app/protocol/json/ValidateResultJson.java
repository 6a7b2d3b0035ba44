/*
 * Response with the outcome of a validation: auditAdvice plus the hospital, location, title and
 * role fields. Its inner ValidateInfoContent shares a name with the one in ValidateInfoJson but is
 * a separate type.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class ValidateResultJson {

	public Header header;
	public ValidateInfoContent content;

	public class ValidateInfoContent {
		public String auditAdvice;
		public String realName;
		public String cityId;
		public String headUrl;
		public String departmentTel;
		public String hospitalName;
		public int hospitalId;
		public String provinceId;
		public String hospitalCustom;
		public int specialtyId;
		public int titleId;
		public String qcUrl;
		public int roleId;	
		
	}
}
