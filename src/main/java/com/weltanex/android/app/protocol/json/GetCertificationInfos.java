/*
 * Response with the text parts of a certification profile: summary, several comment fields, adept
 * and auditOpinion.
 */
package com.weltanex.android.app.protocol.json;

public class GetCertificationInfos extends BaseJson {
	public Content content;	
	
	public class Content{	
		public String summary;
		public String thesisComment;
		public String qcComment;
		public String adept;
		public String additionalComment;
		public String creditComment;
		public String auditOpinion;
	}
}
