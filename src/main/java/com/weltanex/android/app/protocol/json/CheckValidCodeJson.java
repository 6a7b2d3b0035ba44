package com.weltanex.android.app.protocol.json;

/** 验证验证码 */
public class CheckValidCodeJson extends BaseJson{
	// 无数据
}
