package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的一项证书：证书字典编码与名称，以及上级分类的编码与名称
 */
public class ResumeCert implements Parcelable {

    private String code;//字典编码
    private String name;//名称
    private String pcode;//上级编码
    private String pname;//上级名称
    private String seqNum;//序号

    /**
     * What is sent when saving: only the code and the entry's position; the names come back from
     * the server.
     */
    public ResumeCert(String code, String seqNum) {
        this.code = code;
        this.seqNum = seqNum;
    }

    public ResumeCert() {
    }

    protected ResumeCert(Parcel in) {
        code = in.readString();
        name = in.readString();
        pcode = in.readString();
        pname = in.readString();
        seqNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(pcode);
        dest.writeString(pname);
        dest.writeString(seqNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResumeCert> CREATOR = new Creator<ResumeCert>() {
        @Override
        public ResumeCert createFromParcel(Parcel in) {
            return new ResumeCert(in);
        }

        @Override
        public ResumeCert[] newArray(int size) {
            return new ResumeCert[size];
        }
    };

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPcode() {
        return pcode;
    }

    public String getPname() {
        return pname;
    }

    public String getSeqNum() {
        return seqNum;
    }
}
