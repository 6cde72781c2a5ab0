package com.belnevia.solrifen.plus.model;

/**
 * 商城登录凭证
 */
public class YouZanLoginToken {

    private String access_token;//访问令牌
    private String cookie_key;
    private String cookie_value;

    public String getAccess_token() {
        return access_token;
    }

    public String getCookie_key() {
        return cookie_key;
    }

    public String getCookie_value() {
        return cookie_value;
    }
}
