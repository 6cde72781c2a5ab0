package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的一条校园活动
 */
public class ResumeCampusEvent implements Parcelable {

    private String campus;//所在学校
    private String desc;//活动描述
    private String endTime;//结束时间
    private String name;//活动名称
    private String seqNum;//序号
    private String startTime;//开始时间

    public ResumeCampusEvent(String campus, String desc, String endTime, String name, String seqNum, String startTime) {
        this.campus = campus;
        this.desc = desc;
        this.endTime = endTime;
        this.name = name;
        this.seqNum = seqNum;
        this.startTime = startTime;
    }

    public ResumeCampusEvent() {
    }

    protected ResumeCampusEvent(Parcel in) {
        campus = in.readString();
        desc = in.readString();
        endTime = in.readString();
        name = in.readString();
        seqNum = in.readString();
        startTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campus);
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(name);
        dest.writeString(seqNum);
        dest.writeString(startTime);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResumeCampusEvent> CREATOR = new Creator<ResumeCampusEvent>() {
        @Override
        public ResumeCampusEvent createFromParcel(Parcel in) {
            return new ResumeCampusEvent(in);
        }

        @Override
        public ResumeCampusEvent[] newArray(int size) {
            return new ResumeCampusEvent[size];
        }
    };

    public String getCampus() {
        return campus;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getName() {
        return name;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public String getStartTime() {
        return startTime;
    }
}
