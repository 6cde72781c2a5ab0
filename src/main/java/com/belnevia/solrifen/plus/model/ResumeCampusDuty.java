/*
 * Holds one campus-duty entry of a resume as six strings and can be sent through an Android
 * Parcel. The Parcel constructor, used by CREATOR, reads the fields in the same order that
 * writeToParcel writes them: campus, code, desc, endTime, seqNum, startTime. getCodeStr maps the
 * numeric role code to a display label; the other methods are plain accessors.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeCampusDuty implements Parcelable {
    /**
     * CREATOR is the static field Android reads to rebuild instances, and it defers to the Parcel
     * constructor.
     */
    public static final Creator<ResumeCampusDuty> CREATOR = new Creator<ResumeCampusDuty>() {
        @Override
        public ResumeCampusDuty createFromParcel(Parcel in) {
            return new ResumeCampusDuty(in);
        }

        @Override
        public ResumeCampusDuty[] newArray(int size) {
            return new ResumeCampusDuty[size];
        }
    };
    //所在院系
    private String campus;
    //学生会职务编码
    /** 1:校学生会主席
        2:校学生会部长
        3:校学生会干事
        4:院学生会主席
        5:院学生会部长
        6:院学生会干事
        7:社团主席
        8:班长/团支书
        9:其他班干部*/
    private String code;
    //描述
    private String desc;
    //结束时间
    private String endTime;
    //序号
    private String seqNum;
    //开始时间
    private String startTime;

    /**
     * Leaves every field null, so the setters are expected to fill the values one by one.
     */
    public ResumeCampusDuty() {
    }

    public ResumeCampusDuty(String campus, String code, String desc, String endTime, String seqNum, String startTime) {
        this.campus = campus;
        this.code = code;
        this.desc = desc;
        this.endTime = endTime;
        this.seqNum = seqNum;
        this.startTime = startTime;
    }

    /**
     * The order must match writeToParcel exactly, because Parcel stores values by position only.
     * Reordering either side would put a time into code, or a description into a time.
     */
    protected ResumeCampusDuty(Parcel in) {
        campus = in.readString();
        code = in.readString();
        desc = in.readString();
        endTime = in.readString();
        seqNum = in.readString();
        startTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campus);
        dest.writeString(code);
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(seqNum);
        dest.writeString(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Compares code with exact, case-sensitive equals against "1" to "9" and returns the matching
     * label. Null, an empty string, "0", "10" and padded values such as " 1" all fall to the
     * unknown label. For example, code "8" yields the label listed for 8 in the field comment.
     */
    public String getCodeStr() {
        // Every branch below assigns codeStr, so this initial empty string is never returned.
        String codeStr = "";
        if("1".equals(code)){
            codeStr = "校学生会主席";
        }else if("2".equals(code)){
            codeStr = "校学生会部长";
        }else if("3".equals(code)){
            codeStr = "校学生会干事";
        }else if("4".equals(code)){
            codeStr = "院学生会主席";
        }else if("5".equals(code)){
            codeStr = "院学生会部长";
        }else if("6".equals(code)){
            codeStr = "院学生会干事";
        }else if("7".equals(code)){
            codeStr = "社团主席";
        }else if("8".equals(code)){
            codeStr = "班长/团支书";
        }else if("9".equals(code)){
            codeStr = "其他班干部";
        }else{
            codeStr = "未知";
        }
        return codeStr;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Times are kept as plain strings: no format is enforced, and endTime is not checked against
     * startTime.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
