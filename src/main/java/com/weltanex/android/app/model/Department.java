/*
 * Data holder for a department's id and name.
 */
package com.weltanex.android.app.model;

public class Department {
	public int departmentId;
	
	public String departmentName;
}
