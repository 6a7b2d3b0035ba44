/*
 * Data holder for a medication's label details with a list of related illnesses.
 */
package com.weltanex.android.app.model;

import java.util.ArrayList;

public class Medication {

	public int medicationId;
	
	public String medicationName;
	
	public String medicationAbstract;
	
	public String type;		
	
	public String batchNumber;	
	
	public String manufacturer;	

	public String wrapSpeciafication;
	
	public String dosage;  
	
	public String functionOfCure;    

	
	
	/**
	 * isAttention is an int flag; illnessList may be null.
	 */
	public int isAttention;
	
	public ArrayList<Illness> illnessList;
	
	
	

}
