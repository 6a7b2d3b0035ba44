/*
 * Serializable illness entry; the constructors set only illnessName, or illnessName and index,
 * leaving id and illnessID at 0 and the other strings null.
 */
package com.weltanex.android.app.protocol.json;

import java.io.Serializable;

public class CommonIlless implements Serializable{
	private static final long serialVersionUID = 1L;
	
	public CommonIlless() {
	}
	
	public CommonIlless(String illnessName, String index) {
		this.illnessName = illnessName;
		this.index = index;
	}
	
	public CommonIlless(String illnessName) {
		this.illnessName = illnessName;
	}
	
	public int id;
	public int illnessID;
	public String ygrq;
	public String remark;
	public String illnessName; // 疾病名称
	/**
	 * Separate from illnessName; no constructor sets it.
	 */
	public String name;
	public String spell;
	public String index;

}
