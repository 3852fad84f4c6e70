/*
 * Reply to WeChat login, whose shape SmsLoginResponse also inherits. data is a LoginData holding
 * bindPhone and a TokenInfo. Both nested classes implement Serializable so the login data can go
 * into an Intent extra. Any field they gain must also be Serializable, or writing the extra fails.
 */
package com.velsabex.android.network.model;

import java.io.Serializable;

/**
 * 微信App登录响应
 */
public class WxLoginResponse {

    /**
     * A boxed Integer, so compare it only after a null check.
     */
    private Integer status;

    private String message;

    private LoginData data;

    public Integer getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public LoginData getData() {
        return data;
    }

    /**
     * 登录数据（随 Intent 传给绑定手机号页面）
     */
    public static class LoginData implements Serializable {

        /** false 表示需要绑定手机号 */
        private Boolean bindPhone;

        /**
         * A Serializable type itself, so it travels with LoginData in the same Intent extra.
         */
        private TokenInfo tokenInfo;

        public Boolean getBindPhone() {
            return bindPhone;
        }

        public TokenInfo getTokenInfo() {
            return tokenInfo;
        }
    }

    /**
     * Token信息
     */
    public static class TokenInfo implements Serializable {

        private String tokenName;

        private String tokenValue;

        /**
         * A boxed Boolean that can be null when the body omits it.
         */
        private Boolean isLogin;

        private String loginId;

        private String loginType;

        private String loginDevice;

        public String getTokenName() {
            return tokenName;
        }

        public String getTokenValue() {
            return tokenValue;
        }

        public Boolean getIsLogin() {
            return isLogin;
        }

        public String getLoginId() {
            return loginId;
        }

        public String getLoginType() {
            return loginType;
        }

        public String getLoginDevice() {
            return loginDevice;
        }
    }
}
