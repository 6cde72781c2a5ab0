package com.belnevia.solrifen.plus.model;

/**
 * 职位列表中的一项
 */
public class Job {

    private String id;//职位Id
    private String jobName;//职位名称
    private int jobType;//1 全职，2 实习
    private String salary;//薪资
    private String companyName;//公司名称
    private String companyLogo;//公司图标
    private String cityDistinctDate;//城市 | 区县 | 发布日期
    private boolean validState;//是否仍在招聘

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
}
