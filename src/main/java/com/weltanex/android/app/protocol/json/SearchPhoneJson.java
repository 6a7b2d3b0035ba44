/*
 * Pairs a Header with one user's Content: uid, nickname, friend flag, phone, avatar, gender, age
 * and status.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Header;

public class SearchPhoneJson {

	public Header header;
	public Content content;

	public class Content {
		public int memberUid;
		public String nickName;
		public int isFriend;
		public String phoneNum;
		public String headUrl;
		public int gender;
        public int age;

		public int status;

	}


}
