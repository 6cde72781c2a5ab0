package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 打赏过动态的用户
 */
public class RewardUser implements Parcelable {

    private String id;
    private String name;
    private String alias;
    private String img;
    private String gender;
    private String userRole;
    private String backgroundImg;

    public RewardUser() {
    }

    protected RewardUser(Parcel in) {
        id = in.readString();
        name = in.readString();
        alias = in.readString();
        img = in.readString();
        gender = in.readString();
        userRole = in.readString();
        backgroundImg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(alias);
        dest.writeString(img);
        dest.writeString(gender);
        dest.writeString(userRole);
        dest.writeString(backgroundImg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RewardUser> CREATOR = new Creator<RewardUser>() {
        @Override
        public RewardUser createFromParcel(Parcel in) {
            return new RewardUser(in);
        }

        @Override
        public RewardUser[] newArray(int size) {
            return new RewardUser[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }
}
