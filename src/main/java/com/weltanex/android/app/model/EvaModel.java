/*
 * Data holder for an evaluation summary: content, level, author, time.
 */
package com.weltanex.android.app.model;

public class EvaModel {
	public long timeStamp;
	public String evaContent;
	public String nickName;
	public int evaId;
	public int evaLevel;
}
