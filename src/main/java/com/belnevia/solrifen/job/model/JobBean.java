package com.belnevia.solrifen.job.model;

/**
 * 找工作首页列表中的一项：职位，或者顶部的入口/求职意向横幅（jobItemType 大于 0）
 */
public class JobBean {

    public static final int BANNER_BY_INTENTION = 1;//按求职意向推荐的横幅
    public static final int BANNER_BY_PRACTICE = 2;//按实习推荐的横幅
    public static final int BANNER_BY_PROFESSION = 3;//按专业推荐的横幅

    private String id;//职位Id
    private String jobName;//职位名称
    private int jobType;//1 全职，2 实习
    private String salary;//薪资
    private String fulltimeSalary;//全职平均年薪（万）
    private String internSalary;//实习平均日薪（元）
    private String companyName;//公司名称
    private String companyLogo;//公司图标
    private String city;//城市
    private String district;//区县
    private String publishDate;//发布日期
    private String bannerName;//入口名称
    private int jobItemType;//列表项类型，0 为职位
    private int resumePoint;//简历完整度（百分比）
    private boolean intentState;//是否已填写求职意向

    public String getId() {
        return id;
    }

    public String getJobName() {
        return jobName;
    }

    public int getJobType() {
        return jobType;
    }

    public String getSalary() {
        return salary;
    }

    public String getFulltimeSalary() {
        return fulltimeSalary;
    }

    public void setFulltimeSalary(String fulltimeSalary) {
        this.fulltimeSalary = fulltimeSalary;
    }

    public String getInternSalary() {
        return internSalary;
    }

    public void setInternSalary(String internSalary) {
        this.internSalary = internSalary;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public String getBannerName() {
        return bannerName;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public int getJobItemType() {
        return jobItemType;
    }

    public void setJobItemType(int jobItemType) {
        this.jobItemType = jobItemType;
    }

    public int getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(int resumePoint) {
        this.resumePoint = resumePoint;
    }

    public boolean isIntentState() {
        return intentState;
    }

    public void setIntentState(boolean intentState) {
        this.intentState = intentState;
    }
}
