package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公司详情
 */
public class CompanyDetail implements Parcelable {

    private String id;//公司Id
    private String company;//公司名称
    private String logo;//公司图标
    private String city;//城市
    private String fullAddress;//详细地址
    private String companyIndustry;//行业
    private String companyProperty;//性质
    private String companyScale;//规模
    private String financeStage;//融资阶段
    private int jobNumber;//发布中的职位数
    private String profile;//公司简介

    public CompanyDetail() {
    }

    protected CompanyDetail(Parcel in) {
        id = in.readString();
        company = in.readString();
        logo = in.readString();
        city = in.readString();
        fullAddress = in.readString();
        companyIndustry = in.readString();
        companyProperty = in.readString();
        companyScale = in.readString();
        financeStage = in.readString();
        jobNumber = in.readInt();
        profile = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(company);
        dest.writeString(logo);
        dest.writeString(city);
        dest.writeString(fullAddress);
        dest.writeString(companyIndustry);
        dest.writeString(companyProperty);
        dest.writeString(companyScale);
        dest.writeString(financeStage);
        dest.writeInt(jobNumber);
        dest.writeString(profile);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompanyDetail> CREATOR = new Creator<CompanyDetail>() {
        @Override
        public CompanyDetail createFromParcel(Parcel in) {
            return new CompanyDetail(in);
        }

        @Override
        public CompanyDetail[] newArray(int size) {
            return new CompanyDetail[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCompany() {
        return company;
    }

    public String getLogo() {
        return logo;
    }

    public String getCity() {
        return city;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public String getCompanyIndustry() {
        return companyIndustry;
    }

    public String getCompanyProperty() {
        return companyProperty;
    }

    public String getCompanyScale() {
        return companyScale;
    }

    public String getFinanceStage() {
        return financeStage;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public String getProfile() {
        return profile;
    }
}
