/*
 * Data holder for an illness record with linked checkups and symptoms and text fields for
 * treatment, medicine, prevention and fees.
 */
package com.weltanex.android.app.model;

import java.util.ArrayList;

public class Illness {

	
	public int illnessId;
	
	public String illnessName;
	
	/**
	 * isAttention is an int flag, not a boolean.
	 */
	public int isAttention;
	
	public String Abstract;

	public String illnessDesc;
	
	/**
	 * Both lists may be null until they are filled.
	 */
	public ArrayList<Checkup> checkupList;
	
	public ArrayList<Symptom> symptonList;
	
	public String spell;

	public String organ;

	public String medicine;
	
	public String treatment;

	public String preventative;
	
	public String complication;
	
	public String specialty;
	
	public String fee;
	
}
