/*
 * Data holder for a checkup with linked symptoms and illnesses.
 */
package com.weltanex.android.app.model;

import java.util.ArrayList;

public class Checkup {
	
	/**
	 * Both checkUpId/checkupId and checkUpName/checkupName exist as separate fields.
	 */
	public int checkUpId;
	
	public int checkupId;
	public String checkUpName;
	
	public String checkupName;
	
	
	public String Abstract;

	public ArrayList<Symptom> symptonList;
	
	public ArrayList<Illness> illnessRef;
	

}
