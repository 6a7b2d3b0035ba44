/*
 * Pairs a Header with one staff member's Content: uid, names, avatar, hospital, specialty, role
 * and flags.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class MedicalJson {
	public Header header;
	public Content content;

	public class Content {
		public int staffUid;
		public String nickName;
		public String realName;
		public String headUrl;
        public int isSameCity;
        public String hospitalName;
        public String specialtyName;
        /**
         * A Content built by its constructor starts with status 1, not 0.
         */
        public int status = 1;
        public int roleId;
	}
}
