package com.belnevia.solrifen.plus.model;

/**
 * 已绑定的第三方账号：账号类型（"1" QQ，"2" 微信，"3" 手机号）和昵称
 */
public class ThirdAccount {

    private String accountType;
    private String accountNickname;
    private String bindNickname;

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getAccountNickname() {
        return accountNickname;
    }

    public void setAccountNickname(String accountNickname) {
        this.accountNickname = accountNickname;
    }

    public String getBindNickname() {
        return bindNickname;
    }

    public void setBindNickname(String bindNickname) {
        this.bindNickname = bindNickname;
    }
}
