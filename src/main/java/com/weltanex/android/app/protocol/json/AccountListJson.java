/*
 * Paged account statement response: its own header, a page of Account entries and the total page
 * count.
 */
package com.weltanex.android.app.protocol.json;

import com.weltanex.android.app.model.Account;
import com.weltanex.android.app.model.Header;

import java.util.ArrayList;

public class AccountListJson {
	public Header header;
	public Content content;
	
	public class Content{
		public ArrayList<Account> statementList;
		public int totalPage;
	}
}
