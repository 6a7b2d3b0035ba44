/*
 * Data holder for a doctor's id, name, avatar and status.
 */
package com.weltanex.android.app.model;

public class CinyiModel {

	public String doctorHeadUrl;
	public String doctorName;

	public int isSameCity;
	public int status;
	public int roleId;
	public int doctorUid;
}
