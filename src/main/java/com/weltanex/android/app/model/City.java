/*
 * City entry that is sortable as a Friend, with area codes and spelling.
 */
package com.weltanex.android.app.model;

public class City extends Friend {
	
	public int id;
	public String area_code;
	public String area_name;
	public int hot_city;
	public String area_no;
	
	public String spell;
	public String index;
	
	/**
	 * This field hides Friend.alpha; both start at -1.
	 */
	public int alpha = -1;
}
