package com.weltanex.android.app.protocol.json;

/**
 * This is the payload of LoginJson.content. certification here uses codes 0-2, unlike the 0-5
 * range in MedicalDetailJson.
 */
public class LoginContent {
    /**
     * 用户标识符，需保存，进入需要登录才能查看的页面后作为参数传入
     */
    public String uid;
    /**
     * 临时验证码，供保存用户头像、手机号码时作为签名验证参数传入
     */
    public String tempCode;
    /**
     * 用户登陆后通过 Header 中返回的 Token 信息
     */
    public String token;
    /**
     * 0 昵称 \ 1 真实姓名
     */
    public String nickName;
    /**
     * 0 昵称 \ 1 真实姓名
     */
    public String realName;
    /**
     * 0 未提交资料或审核没通过 \ 1 审核中\ 2 已认证
     */
    public int certification;
    /**
     * 0 普通用户 \ 3 医生 \ 4 医师助理
     */
    public int role;
    public int specialtyId;

    public int soundToText;//标记医生是否开启语音转文字
}
