/*
 * Serializable drug entry with id, name, spell and index; the constructors fill only the name, or
 * the name and index, leaving medicationID at 0 and the other strings null.
 */
package com.weltanex.android.app.protocol.json;

import java.io.Serializable;

public class CommonDrug implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public CommonDrug() {
	}
	
	public CommonDrug(String medicationName, String index) {
		this.medicationName = medicationName;
		this.index = index;
	}
	
	public CommonDrug(String medicationName) {
		this.medicationName = medicationName;
	}
	
	public int medicationID;
	public String medicationName;
	public String spell;
	public String index;
}
