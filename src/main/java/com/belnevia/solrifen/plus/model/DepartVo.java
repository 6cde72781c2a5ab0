package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录中的部门：编号和名称
 */
public class DepartVo implements Parcelable {

    private String id;
    private String name;

    public DepartVo() {
    }

    protected DepartVo(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DepartVo> CREATOR = new Creator<DepartVo>() {
        @Override
        public DepartVo createFromParcel(Parcel in) {
            return new DepartVo(in);
        }

        @Override
        public DepartVo[] newArray(int size) {
            return new DepartVo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
