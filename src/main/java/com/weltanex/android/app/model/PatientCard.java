package com.weltanex.android.app.model;

import java.io.Serializable;

/**
 * Implements Serializable with no declared serialVersionUID, so the runtime derives one from the
 * class shape. Adding or removing a field changes it.
 */
public class PatientCard  implements Serializable{

	public String	cardId;									/* 就诊人卡Id */
	public int	relation; 								/* 关系	1：本人 2：家人 3：朋友 */
	public int	cardStatus; 							/* 卡状态	1：创建者使用状态 2：被使用者待确认状态 3：被使用者被创建者停用状态 4 被使用者已确认状态 5 创建者已删除状态 6 被使用者已删除状态 */
	public String	creator;								/* 创建者的UID */
	public String	cardName;							/* 就诊人姓名 */
	public String	remarkName;							/* 就诊人备注名称 */
	public int 		gender; 								/* 性别 */
	public int 	inquiryCount;						/* 就诊人问题数 */
	public long birthday; 						/* 出生时间 */
	public String	ageStr;
	public long	timeStamp; 							/* 创建时间 */
	public String	weight; 				 	/* 体重 */
	public String	height; 			    		/* 身高 */
	public String bloodGroup;					/* 血型 */
	public String familyHistory;				/* 家族病史 */
	public String medicalHistory;				/* 近期检查资料 */
	public String allergy;						/* 过敏史 */
}
