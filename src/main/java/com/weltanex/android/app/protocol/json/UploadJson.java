/*
 * Response to an upload, whose content gives a URL, an id, a width and a height for the file and
 * for its thum and press variants.
 */
package com.weltanex.android.app.protocol.json;

public class UploadJson extends BaseJson {

	public UploadCon content;

	public class UploadCon {

		public String fileUrl;

		public String thumFileUrl;

		public String pressFileUrl;

		public String fileId;

		public String thumFileId;

		public String pressFileId;
		
		public int fileWidth;
		
		public int fileHeight;
		
		public int thumFileWidth;
		
		public int thumFileHeight;
		
		public int pressFileWidth;
		
		public int pressFileHeight;
		

	}
}
