/*
 * Serializable patient card record with identity, health, sharing-state and delivery-address
 * fields; the nested Type constants mark a card as created by me, shared with me, or stopped for
 * me.
 */
package com.weltanex.android.app.model;

import java.io.Serializable;

public class WeltanexCard implements Serializable {

	/**
	 * Fixed serialization version; changing it makes cards serialized under the old value fail to
	 * deserialize.
	 */
	private static final long	serialVersionUID = 1L;
	public String				cardId;							/* 就诊人卡id */
	public String				cardName;						/* 就诊人姓名 */
	public String				remarkName;						/* 就诊人备注名称 */
	public String				creator;						/* 创建者的UID */
	public int					cardStatus;						/* 就诊人卡状态 */
	public int					relation;						/* 关系 */
	public long					birthday;						/* 出生时间 */
	public int					gender;							/* 性别 */
	public int					inquiryCount;					/* 就诊人问题数 */
	public String				weight;							/* 体重 */
	public String				height;							/* 身高 */
	public String				allergy;						/* 过敏史 */
	public String				familyHistory;
	public String				medicalHistory;					/* 历史病例资料 url */
	public String				bloodGroup;						/* 血型 */
	public String createTime;
	/**
	 * An unset type defaults to 0, the same value as Type.MY_CREATE.
	 */
	public int type;
	public String toolTip;
	public String age;

	// 就诊人卡类型
	public static class Type {

		public final static int	MY_CREATE	= 0;								/* 我创建的就诊人卡 */
		public final static int	ATTENTION	= 1;								/* 共享中与我共享的 */
		public final static int	MY_STOP		= 2;								/* 我被停用的就诊人卡 */
	}

	// 是否我自己
	public int				isMine;
	/**
	 * Text age kept alongside the age field; neither is derived from birthday in this class.
	 */
	public String ageStr;
	public String	stopTime;						/* 停用卡的时间 */
	/**
	 * These contact and city fields together form a delivery address for the card.
	 */
	public String contactUserName;
	public String contactTelephone;
	public String	contactCityParentNo;
	public String	contactCityNo;
	public String	contactDetailAddress;
}
