/*
 * Holds one education entry of a resume as six strings and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor
 * reads them back in that same order, so the two must always change together. getDegreeStr turns
 * the stored degree code into a display label and leaves the raw code unchanged.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeEduExp implements Parcelable {

    private String campus;// 学校
    private String degree;// 学历
    private String endTime;// 结束时间
    private String major;// 专业
    private String seqNum;// 序号
    private String startTime;// 开始时间

    public ResumeEduExp(String campus, String degree, String endTime, String major, String seqNum, String startTime) {
        this.campus = campus;
        this.degree = degree;
        this.endTime = endTime;
        this.major = major;
        this.seqNum = seqNum;
        this.startTime = startTime;
    }

    /**
     * Reads campus, degree, endTime, major, seqNum, startTime in exactly the order writeToParcel
     * wrote them. Parcel strings carry no field names, so reordering or adding a field on only one
     * side shifts every later value into the wrong field.
     */
    protected ResumeEduExp(Parcel in) {
        campus = in.readString();
        degree = in.readString();
        endTime = in.readString();
        major = in.readString();
        seqNum = in.readString();
        startTime = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray only
     * allocates an array of nulls of the requested size.
     */
    public static final Creator<ResumeEduExp> CREATOR = new Creator<ResumeEduExp>() {
        @Override
        public ResumeEduExp createFromParcel(Parcel in) {
            return new ResumeEduExp(in);
        }

        @Override
        public ResumeEduExp[] newArray(int size) {
            return new ResumeEduExp[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, so a field that was never set comes back as null on the
        // reading side.
        dest.writeString(campus);
        dest.writeString(degree);
        dest.writeString(endTime);
        dest.writeString(major);
        dest.writeString(seqNum);
        dest.writeString(startTime);
    }

    public String getCampus() {
        return campus;
    }

    public void setCampus(String campus) {
        this.campus = campus;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    /**
     * Matches the code by exact string equality, calling equals on the constant so a null degree
     * is safe. For example "2" gives 本科, while null, "5" or " 2" with a space all fall through to
     * 未知.
     */
    public String getDegreeStr() {
        return "0".equals(degree) ? "其他" : (
                "1".equals(degree) ? "专科" : (
                        "2".equals(degree) ? "本科" : (
                                "3".equals(degree) ? "硕士研究生" : "4".equals(degree) ? "博士研究生" : "未知"
                        )
                )
        );
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(String major) {
        this.major = major;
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
