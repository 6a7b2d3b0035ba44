/*
 * Data holder for one evaluation with the evaluator's profile and level.
 */
package com.weltanex.android.app.model;

public class EvaDetail {
	public int status;
	public long timestamp;
	
	public String evaContent;
	public int roleId;
	
	public int evaLevel;
	public String nickName;
	
	public String headUrl;
	
	public String realName;
	public String specialty;
	public String hospitalName;
}
