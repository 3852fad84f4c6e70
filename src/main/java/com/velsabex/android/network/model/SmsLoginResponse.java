package com.velsabex.android.network.model;

/**
 * 短信验证码登录响应
 * 与微信登录响应同形：data 为 LoginData（bindPhone、tokenInfo）
 */
public class SmsLoginResponse extends WxLoginResponse {
}
