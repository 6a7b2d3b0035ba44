/*
 * Data holder for a featured circle's id, title and picture.
 */
package com.weltanex.android.app.model;

public class ExchangeFeatured {
	public int circleId;
	public String title;
	public String picUrl;
}
