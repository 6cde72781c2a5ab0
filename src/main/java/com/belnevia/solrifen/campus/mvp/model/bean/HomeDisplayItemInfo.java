package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页快捷菜单中的一项
 */
public class HomeDisplayItemInfo implements Parcelable {

    public String icon;
    public String name;
    public String openUrl;

    public HomeDisplayItemInfo() {
    }

    protected HomeDisplayItemInfo(Parcel in) {
        icon = in.readString();
        name = in.readString();
        openUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(icon);
        dest.writeString(name);
        dest.writeString(openUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeDisplayItemInfo> CREATOR = new Creator<HomeDisplayItemInfo>() {
        @Override
        public HomeDisplayItemInfo createFromParcel(Parcel in) {
            return new HomeDisplayItemInfo(in);
        }

        @Override
        public HomeDisplayItemInfo[] newArray(int size) {
            return new HomeDisplayItemInfo[size];
        }
    };
}
