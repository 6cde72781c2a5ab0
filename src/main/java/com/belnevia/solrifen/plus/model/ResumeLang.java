package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的一项语言能力：语言字典编码与名称，以及上级分类的编码与名称
 */
public class ResumeLang implements Parcelable {

    private String code;//字典编码
    private String name;//名称
    private String pcode;//上级编码
    private String pname;//上级名称
    private String seqNum;//序号

    /**
     * What is sent when saving: only the code and the entry's position; the names come back from
     * the server.
     */
    public ResumeLang(String code, String seqNum) {
        this.code = code;
        this.seqNum = seqNum;
    }

    public ResumeLang() {
    }

    protected ResumeLang(Parcel in) {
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

    public static final Creator<ResumeLang> CREATOR = new Creator<ResumeLang>() {
        @Override
        public ResumeLang createFromParcel(Parcel in) {
            return new ResumeLang(in);
        }

        @Override
        public ResumeLang[] newArray(int size) {
            return new ResumeLang[size];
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
