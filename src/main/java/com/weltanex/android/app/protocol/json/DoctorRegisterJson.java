package com.weltanex.android.app.protocol.json;

/** 医生通用注册反馈 */
public class DoctorRegisterJson extends BaseJson{
	// 暂时无数据只需使用header即可.有需要可添加属性
}
