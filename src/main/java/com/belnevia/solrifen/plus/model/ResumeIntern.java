package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的一条实习经历
 */
public class ResumeIntern implements Parcelable {

    private String company;//公司名称
    private String desc;//工作描述
    private String endTime;//结束时间
    private String job;//职位
    private String seqNum;//序号
    private String startTime;//开始时间

    public ResumeIntern(String company, String desc, String endTime, String job, String seqNum, String startTime) {
        this.company = company;
        this.desc = desc;
        this.endTime = endTime;
        this.job = job;
        this.seqNum = seqNum;
        this.startTime = startTime;
    }

    public ResumeIntern() {
    }

    protected ResumeIntern(Parcel in) {
        company = in.readString();
        desc = in.readString();
        endTime = in.readString();
        job = in.readString();
        seqNum = in.readString();
        startTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(company);
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(job);
        dest.writeString(seqNum);
        dest.writeString(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResumeIntern> CREATOR = new Creator<ResumeIntern>() {
        @Override
        public ResumeIntern createFromParcel(Parcel in) {
            return new ResumeIntern(in);
        }

        @Override
        public ResumeIntern[] newArray(int size) {
            return new ResumeIntern[size];
        }
    };

    public String getCompany() {
        return company;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getJob() {
        return job;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getStartTime() {
        return startTime;
    }
}
