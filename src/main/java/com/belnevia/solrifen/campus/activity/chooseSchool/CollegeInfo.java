package com.belnevia.solrifen.campus.activity.chooseSchool;

/**
 * 高校：所在城市、学校编码和名称（/v3/college/list 返回）
 */
public class CollegeInfo {

    public String cityName;//所在城市
    public int collegeCode;//学校编码
    public String name;//学校名称

    public CollegeInfo() {
    }

    /**
     * A city entry without a school, such as a hot city.
     */
    public CollegeInfo(String cityName) {
        this.cityName = cityName;
    }
}
