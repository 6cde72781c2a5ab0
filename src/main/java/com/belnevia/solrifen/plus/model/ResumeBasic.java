package com.belnevia.solrifen.plus.model;

import android.text.TextUtils;

/**
 * 简历基本信息；保存时只发送编码，城市名称由服务器返回
 */
public class ResumeBasic {

    private String birthDate;//出生日期
    private String email;//邮箱
    private String gender;//性别: m 男, f 女
    private String householdCode;//户籍城市编码
    private String householdRegister;//户籍城市
    private String name;//姓名
    private String phone;//手机号
    private String resideCode;//居住城市编码
    private String residePlace;//居住城市
    private String selfAssess;//自我评价

    public ResumeBasic(String birthDate, String email, String gender, String householdCode, String name, String phone, String resideCode, String selfAssess) {
        this.birthDate = birthDate;
        this.email = email;
        this.gender = gender;
        this.householdCode = householdCode;
        this.name = name;
        this.phone = phone;
        this.resideCode = resideCode;
        this.selfAssess = selfAssess;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getEmail() {
        return email;
    }

    public String getGender() {
        return gender;
    }

    public String getHouseholdCode() {
        return householdCode;
    }

    public String getHouseholdRegister() {
        return householdRegister;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getResideCode() {
        return resideCode;
    }

    public String getResidePlace() {
        return residePlace;
    }

    public String getSelfAssess() {
        return selfAssess;
    }

    /**
     * True when every field the basic-info form requires is filled: birth date, residence,
     * household register, phone, email and self-assessment.
     */
    public boolean isFillAllData() {
        return !TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(residePlace)
                && !TextUtils.isEmpty(householdRegister) && !TextUtils.isEmpty(phone)
                && !TextUtils.isEmpty(email) && !TextUtils.isEmpty(selfAssess);
    }
}
