/*
 * Contact entry sortable as a Friend, with uid, number and friend flag.
 */
package com.weltanex.android.app.model;

public class MyContactsFriend extends Friend{

	public int uid;
	public int status;
	public String phoneNum;
	public int isFriend;
}
