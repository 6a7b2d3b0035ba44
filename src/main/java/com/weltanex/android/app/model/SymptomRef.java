/*
 * Symptom reference that pairs a symptom's id and text with a body part id and name.
 */
package com.weltanex.android.app.model;

public class SymptomRef {

	public int		symptomId;
	public String	symptomName;
	public String	symptomAbstract;
	public int		bodyID;
	public String	bodyName;
	public String	reason;
	public String	remark;
}
