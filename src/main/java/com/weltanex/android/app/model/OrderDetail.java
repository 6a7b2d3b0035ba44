package com.weltanex.android.app.model;

/**
 * Plain field holder with no accessors. Every field starts at Java's default (0, 0L or null),
 * except status.
 */
public class OrderDetail {

	public String		orderId;									// objectId
	public String		orderNo;
	public int			inquiryId;									// 问题id
	public String		topic;	// 这里取主贴的主题
	public String		specialty;									// 科室
	public String		nickName;									// 用户昵称
	public int			payerUid;									// 支付用户ID
	public String		payer;										// 支付用户昵称
	// 1:诊所 2:图文医生 8:修改信息 9:确认信息 20：订单已完成
	public int			roleId;										// 角色
	public String		headUrl;									// 头像
	public String		title;									// 头衔
	public int			doctorUid;									// 医生id
	public String		doctorName;									// 医生姓名
	public int			charge;										// 追问次数(0:免费,大于0:可用次数,小于0:不限,-1:已结束)
	// 1~5 (2:20元或4元) 100~105(位科室红包 2:20元或4元)
	public int			orderType;									// 订单类型
	public int			callTime;									// 通话时间
	public int			orderStatus;								// 订单状态
	public String		age;
	public int			gender;
	public int			price;										// 价格
	/**
	 * Starts at 1, so a fresh instance counts as usable until a value is assigned.
	 */
	public int			status = 1;									// BT_Order:: 1可用 -1不可用
	public int			isEvauated;								// 是否评价
	public long			payTime;									// BT_Payment::支付的时间
	public long			bookingTime;								// 预约的时间(CCTimeStamp)
	public long			timeStamp;									// 订单生成的时间
	public int			fee;										// 支付的价格
	public long			videoStartTime;
	public long			videoEndTime;
	public String		hospitalName;
	public int			orderFee;
	public int			evaluationId;								// 评价ID
	public int			evaLevel;									// 评价多少分
	public int			serviceLimit;								// 服务上限
	public String		cardName;									// 就诊人卡名
	public int			servicePrice;								// 咨询方式价格
	
	// 这里都是收货地址的相关信息
	public String		contactCityParentNo;
	public String		contactCityNo;
	public String		contactDetailAddress;
	public String		contactTelephone;
	public String		contactUserName;
}
