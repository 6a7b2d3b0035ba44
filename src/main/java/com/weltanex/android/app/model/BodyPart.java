/*
 * Plain data holder for a body part entry with its id, name and part.
 */
package com.weltanex.android.app.model;

public class BodyPart {
	public int bodyID;
	
	public String bodyName;
	
	public int part;
	
	public String contions;
}
