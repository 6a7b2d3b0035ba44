/*
 * Response holding the full validation record: identity, hospital and department (as an id and as
 * a name or custom text), title, role, specialty, status, and comment and URL pairs for credit and
 * thesis. The Header is declared here, not inherited from BaseJson.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class ValidateInfoJson {

	public Header header;
	public ValidateInfoContent content;

	public class ValidateInfoContent {
		public String qcNo;
		public String realName;
		public int gender;
		public long birthday;
		public String provinceId;
		public String cityId;
		public String departmentName;
		public int departmentId;
		public String hospitalName;
		public int hospitalId;
		public int titleId;	
		public String departmentTel;
		public String hospitalCustom;
		public String departmentCustom;
		public int specialtyId;
		public String summary;
		public int roleId;	
		public String adept;
		public int status;
		public String creditComment;
		public String creditUrl;
		public String thesisComment;
		public String thesisUrl; 
		
	}
}
