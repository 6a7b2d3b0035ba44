/*
 * Plain data holder for one statement entry: amount, type, time and ids.
 */
package com.weltanex.android.app.model;

public class Account {
	public String statementMoney;
	public int statementType;
	public long timeStamp;
	public String statementNo;
	public int statementId;
	
}
