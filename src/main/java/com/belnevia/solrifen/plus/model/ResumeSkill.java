package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 简历中的一项技能
 */
public class ResumeSkill implements Parcelable {

    private String level;//掌握程度编码: 1 了解, 2 掌握, 3 熟练, 4 精通
    private String name;//技能名称
    private String seqNum;//序号

    public ResumeSkill(String level, String name, String seqNum) {
        this.level = level;
        this.name = name;
        this.seqNum = seqNum;
    }

    public ResumeSkill() {
    }

    protected ResumeSkill(Parcel in) {
        level = in.readString();
        name = in.readString();
        seqNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(level);
        dest.writeString(name);
        dest.writeString(seqNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResumeSkill> CREATOR = new Creator<ResumeSkill>() {
        @Override
        public ResumeSkill createFromParcel(Parcel in) {
            return new ResumeSkill(in);
        }

        @Override
        public ResumeSkill[] newArray(int size) {
            return new ResumeSkill[size];
        }
    };

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getSeqNum() {
        return seqNum;
    }

    /**
     * The label of the level code, e.g. "3" gives 熟练; an unknown code gives "".
     */
    public String getLevelStr() {
        return "1".equals(level) ? "了解" : (
                "2".equals(level) ? "掌握" : (
                        "3".equals(level) ? "熟练" : (
                                "4".equals(level) ? "精通" : "")));
    }
}
