package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态中被 @ 的用户
 */
public class AtPeople implements Parcelable {

    private String userId;
    private String userName;
    private String userRole;

    public AtPeople() {
    }

    public AtPeople(String userId, String userName, String userRole) {
        this.userId = userId;
        this.userName = userName;
        this.userRole = userRole;
    }

    protected AtPeople(Parcel in) {
        userId = in.readString();
        userName = in.readString();
        userRole = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(userName);
        dest.writeString(userRole);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AtPeople> CREATOR = new Creator<AtPeople>() {
        @Override
        public AtPeople createFromParcel(Parcel in) {
            return new AtPeople(in);
        }

        @Override
        public AtPeople[] newArray(int size) {
            return new AtPeople[size];
        }
    };

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
