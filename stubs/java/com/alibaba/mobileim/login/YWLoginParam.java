// Stand-in for the IM SDK (com.alibaba.mobileim): who signs in to the IM service.
package com.alibaba.mobileim.login;

public class YWLoginParam {

    private final String userId;
    private final String password;

    private YWLoginParam(String userId, String password) {
        this.userId = userId;
        this.password = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    public String getUserId() {
        return userId;
    }

    public String getPassword() {
        return password;
    }
}
