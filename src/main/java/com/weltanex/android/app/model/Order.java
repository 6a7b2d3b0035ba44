/*
 * Data holder for an order with doctor, payer, booking, fee and status fields.
 */
package com.weltanex.android.app.model;

public class Order {
	public String contactDetailAddress;
	public int isEvauated;
	public int doctorUid;
	public int payerUid;
	public long bookingTime;
	
	public String doctorName;
	/**
	 * orderId is a String while the other ids are ints.
	 */
	public String orderId;
	public int orderType;
	public int isOvertime;
	public int evaluationId;
	public int roleId;
	public int fee;
	public String payer;
	public String headUrl;
	public int orderStatus;
	public String contactCityNo;
	public String contactCityParentNo;
	public int inquiryId;
	
	public String nickName;
	/**
	 * doctorStatus starts at 1 until it is set otherwise.
	 */
	public int doctorStatus = 1;
	public int servicePrice;
	public int serviceLimit;
	
}
