/*
 * Data holder for a hospital's id, name and alias.
 */
package com.weltanex.android.app.model;

public class HospitalModel {
	public String hospitalId;
	
	public String hospitalName;
	public String hospitalAlias;

}
