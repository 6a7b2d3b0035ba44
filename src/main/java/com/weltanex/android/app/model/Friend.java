/*
 * Base type for sortable contact entries; alpha starts at -1.
 */
package com.weltanex.android.app.model;

public class Friend {

	public int alpha = -1;
	public String name;
	public String englishName;
	public String sortKey;
}
