/*
 * Holds one campus-award entry of a resume as seven strings, can travel through an Android Parcel,
 * and builds display text from its coded fields. CREATOR rebuilds an instance through the Parcel
 * constructor, which reads fields in the order writeToParcel writes them. getGradeStr and
 * getRankStr map the grade and rank codes to labels. getDetailInfo then joins those two labels
 * with the name into one pipe-separated line.
 */
package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ResumeCampusReward implements Parcelable {
    /**
     * CREATOR is the static field Android reads to rebuild instances, and it defers to the Parcel
     * constructor.
     */
    public static final Creator<ResumeCampusReward> CREATOR = new Creator<ResumeCampusReward>() {
        @Override
        public ResumeCampusReward createFromParcel(Parcel in) {
            return new ResumeCampusReward(in);
        }

        @Override
        public ResumeCampusReward[] newArray(int size) {
            return new ResumeCampusReward[size];
        }
    };
    //所在院系
    private String campus;
    //描述
    private String desc;
    //等级
    /**0-未知,1-特等奖,2-一等奖,3-二等奖,4-三等奖*/
    private String grade;
    //名称
    private String name;
    //获取时间
    private String obtainTime;
    //级别
    /**0-未知,1-院系级,2-学校级,3-省市级,4-国家级,5-国际级*/
    private String rank;
    //序号
    private String seqNum;

    /**
     * Leaves all seven fields null until the setters fill them.
     */
    public ResumeCampusReward() {
    }

    public ResumeCampusReward(String campus, String desc, String grade, String name, String obtainTime, String rank, String seqNum) {
        this.campus = campus;
        this.desc = desc;
        this.grade = grade;
        this.name = name;
        this.obtainTime = obtainTime;
        this.rank = rank;
        this.seqNum = seqNum;
    }

    /**
     * Reads must follow writeToParcel value for value. grade and rank sit third and sixth, and
     * shifting them would feed the wrong codes into the label methods.
     */
    protected ResumeCampusReward(Parcel in) {
        campus = in.readString();
        desc = in.readString();
        grade = in.readString();
        name = in.readString();
        obtainTime = in.readString();
        rank = in.readString();
        seqNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(campus);
        dest.writeString(desc);
        dest.writeString(grade);
        dest.writeString(name);
        dest.writeString(obtainTime);
        dest.writeString(rank);
        dest.writeString(seqNum);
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

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Uses exact equals against "0" to "4". "0" and every unmatched value, null included, return
     * the same unknown label, so callers cannot tell an explicit 0 from an unrecognised code.
     */
    public String getGradeStr() {
        String gradeStr = "";
        if("0".equals(grade)){
            gradeStr = "未知";
        }else if("1".equals(grade)){
            gradeStr = "特等奖";
        }else if("2".equals(grade)){
            gradeStr = "一等奖";
        }else if("3".equals(grade)){
            gradeStr = "二等奖";
        }else if("4".equals(grade)){
            gradeStr = "三等奖";
        }else{
            gradeStr = "未知";
        }
        return gradeStr;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * obtainTime is stored as a plain string with no format check.
     */
    public String getObtainTime() {
        return obtainTime;
    }

    public void setObtainTime(String obtainTime) {
        this.obtainTime = obtainTime;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    /**
     * Uses the same scheme over "0" to "5". For example, rank "4" gives the label for 4 in the
     * field comment, while "6" or null give the unknown label.
     */
    public String getRankStr() {
        String rankStr = "";
        if("0".equals(rank)){
            rankStr = "未知";
        }else if("1".equals(rank)){
            rankStr = "院系级";
        }else if("2".equals(rank)){
            rankStr = "学校级";
        }else if("3".equals(rank)){
            rankStr = "省市级";
        }else if("4".equals(rank)){
            rankStr = "国家级";
        }else if("5".equals(rank)){
            rankStr = "国际级";
        }else{
            rankStr = "未知";
        }
        return rankStr;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    /**
     * Joins the rank label, the grade label and the raw name with "|". For example, rank "2",
     * grade "1" and name "X" give "<rank 2 label>|<grade 1 label>|X". Both label methods always
     * return text, so only the name can be missing, and StringBuilder appends a null name as the
     * four letters "null".
     */
    public String getDetailInfo(){
        StringBuilder builder = new StringBuilder();
        builder.append(getRankStr())
                .append("|")
                .append(getGradeStr())
                .append("|")
                .append(getName());
        return builder.toString();
    }
}
