package com.belnevia.solrifen.plus.model;

/**
 * 职位详情
 */
public class JobDetail {

    private String jobName;//职位名称
    private int jobType;//1 全职，2 实习
    private String salary;//薪资
    private String jobDesc;//职位描述
    private int jobHireNumber;//招聘人数，0 表示不限
    private int jobNumber;//公司发布中的职位数
    private int daysPerWeek;//每周工作天数，0 表示不限
    private String companyId;//公司Id
    private String companyName;//公司名称
    private String companyLogo;//公司图标
    private String cityDistinctDate;//城市 | 区县 | 发布日期
    private boolean validState;//是否仍在招聘
    private boolean deliverState;//是否已投递
    private boolean favoriteState;//是否已收藏

    public String getJobName() {
        return jobName;
    }

    public int getJobType() {
        return jobType;
    }

    public String getSalary() {
        return salary;
    }

    public String getJobDesc() {
        return jobDesc;
    }

    public int getJobHireNumber() {
        return jobHireNumber;
    }

    public int getJobNumber() {
        return jobNumber;
    }

    public int getDaysPerWeek() {
        return daysPerWeek;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public String getCityDistinctDate() {
        return cityDistinctDate;
    }

    public boolean isValidState() {
        return validState;
    }

    public boolean isDeliverState() {
        return deliverState;
    }

    public void setDeliverState(boolean deliverState) {
        this.deliverState = deliverState;
    }

    public boolean isFavoriteState() {
        return favoriteState;
    }

    public void setFavoriteState(boolean favoriteState) {
        this.favoriteState = favoriteState;
    }
}
