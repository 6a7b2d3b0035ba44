/*
 * Symptom record with text fields and two lists that link related checkups and illnesses.
 */
package com.weltanex.android.app.model;

import java.util.ArrayList;

public class Symptom {

	public int						symptomId;
	public String					symptomName;						// 名称
	public String					symptomAbstract;
	public String					organ;
	public String					cause;
	public String					diagnosis;
	public String					specialty;
	public int						isAttention;
	/**
	 * Null until assigned; nothing in this class creates the lists.
	 */
	public ArrayList<Checkup>		checkupList;						// 相关检查项目
	public ArrayList<Illness>		illnessRef;						// 相关疾病
}
