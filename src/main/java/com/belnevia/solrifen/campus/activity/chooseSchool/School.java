package com.belnevia.solrifen.campus.activity.chooseSchool;

/**
 * 高校：编码与名称（选择结果以 select_school_code 整数返回）
 */
public class School {

    public int code;//学校编码
    public String name;//学校名称
    public CollegeInfo collegeInfo;//来源数据，可为空

    public School(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public School(int code, String name, CollegeInfo collegeInfo) {
        this.code = code;
        this.name = name;
        this.collegeInfo = collegeInfo;
    }
}
