/*
 * Serializable specialty record with an id, name, type and parent id; getters and setters cover
 * only the id and name.
 */
package com.weltanex.android.app.model;

import java.io.Serializable;

public class SpecialtyModel implements Serializable {


	public int specialtyID;
	public String specialtyName;
	public int type ;
	public int parent_id;
	/**
	 * 构造函数
	 */
	public SpecialtyModel(int specialtyID, String specialtyName) {
		// Calls Object's constructor; type and parent_id stay 0 when this constructor is used.
		super();
		this.specialtyID = specialtyID;
		this.specialtyName = specialtyName;
	}
	public SpecialtyModel() {
	}
	public int getSpecialtyID() {
		return specialtyID;
	}
	public void setSpecialtyID(int specialtyID) {
		this.specialtyID = specialtyID;
	}
	public String getSpecialtyName() {
		return specialtyName;
	}
	public void setSpecialtyName(String specialtyName) {
		this.specialtyName = specialtyName;
	}
}
