package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 绑定第三方账号的结果：账号类型（1 QQ，2 微信，3 手机号）、账号昵称、绑定后显示的昵称
 */
public class BindAccount implements Parcelable {

    private String accountType;
    private String accountNickname;
    private String bindNickname;

    public BindAccount() {
    }

    protected BindAccount(Parcel in) {
        accountType = in.readString();
        accountNickname = in.readString();
        bindNickname = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeString(accountNickname);
        dest.writeString(bindNickname);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BindAccount> CREATOR = new Creator<BindAccount>() {
        @Override
        public BindAccount createFromParcel(Parcel in) {
            return new BindAccount(in);
        }

        @Override
        public BindAccount[] newArray(int size) {
            return new BindAccount[size];
        }
    };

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
