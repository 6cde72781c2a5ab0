package com.belnevia.solrifen.plus.model;

/**
 * 商城游客初始化凭证，令牌在 data 中
 */
public class YouZanInitToken {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String access_token;//访问令牌

        public String getAccess_token() {
            return access_token;
        }
    }
}
