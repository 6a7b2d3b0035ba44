/*
 * Plain public-field record holding illness, medication and inquiry ids, names and text for one
 * search result.
 */
package com.weltanex.android.app.model;

public class SearchModel {

	public int illnessId;
	public int medicationId;
	public int inquiryId;
	public String illnessName;
	public String medicationName;
	public String topic;
	public String specialty;
	public String illnessDesc;
	public String medicationDesc;
	public long timeStamp;
}
