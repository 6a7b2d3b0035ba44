/*
 * Plain data holder for a banner's image and the action it links to.
 */
package com.weltanex.android.app.model;

public class Banner {
	public int bannerId;
	
	public String imageUrl;
	
	public int actionType;
	
	public String actionUrl;
	
	public String actionId;
}
