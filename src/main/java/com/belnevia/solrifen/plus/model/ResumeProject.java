/*
 * Holds one project entry of a resume as seven strings, parcelable between Android components. The
 * Parcel constructor and writeToParcel must keep the same field order: desc, endTime, name, role,
 * scale, seqNum, startTime. getScaleStr maps the scale code to a team-size label; the stored code
 * itself stays unchanged.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeProject implements Parcelable {

    private String desc;// 描述
    private String endTime;// 结束时间
    private String name;// 项目名称
    private String role;// 项目角色
    private String scale;// 项目规模
    private String seqNum;// 序号
    private String startTime;// 开始时间

    /**
     * Leaves every field null, so getScaleStr returns 未知 until setScale is called.
     */
    public ResumeProject() {

    }

    public ResumeProject(String desc, String endTime, String name, String role, String scale, String seqNum, String startTime) {
        this.desc = desc;
        this.endTime = endTime;
        this.name = name;
        this.role = role;
        this.scale = scale;
        this.seqNum = seqNum;
        this.startTime = startTime;
    }

    /**
     * Reads in the same order writeToParcel writes. A mismatch would not fail; it would silently
     * put values into the wrong fields.
     */
    protected ResumeProject(Parcel in) {
        desc = in.readString();
        endTime = in.readString();
        name = in.readString();
        role = in.readString();
        scale = in.readString();
        seqNum = in.readString();
        startTime = in.readString();
    }

    /**
     * Android finds this factory by the field name CREATOR; newArray returns an array of nulls of
     * the given size.
     */
    public static final Creator<ResumeProject> CREATOR = new Creator<ResumeProject>() {
        @Override
        public ResumeProject createFromParcel(Parcel in) {
            return new ResumeProject(in);
        }

        @Override
        public ResumeProject[] newArray(int size) {
            return new ResumeProject[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    /**
     * Compares the code by exact string equality, which is null-safe. For example "3" gives
     * "8-10人" and "5" gives "21人及以上", while null, "0" or "6" give 未知.
     */
    public String getScaleStr() {
        return "1".equals(scale) ? "1-3人" : (
                "2".equals(scale) ? "4-7人" : (
                        "3".equals(scale) ? "8-10人" : (
                                "4".equals(scale) ? "11-20人" : "5".equals(scale) ? "21人及以上" : "未知"
                        )
                )
        );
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

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here must match the Parcel constructor above; null strings are written and read
        // back as null.
        dest.writeString(desc);
        dest.writeString(endTime);
        dest.writeString(name);
        dest.writeString(role);
        dest.writeString(scale);
        dest.writeString(seqNum);
        dest.writeString(startTime);
    }
}
