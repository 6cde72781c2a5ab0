package com.belnevia.solrifen.plus.model;

/**
 * 任务中心（公有云）中我发起的一个流程
 */
public class ProcessTracePublic {

    private String appId;//应用Id
    private String flowInstanceId;//流程实例Id
    private String flowInstanceSubject;//流程标题
    private String flowInstanceStatus;//流程状态
    private String flowInstanceStartDate;//发起时间

    public String getAppId() {
        return appId;
    }

    public String getFlowInstanceId() {
        return flowInstanceId;
    }

    public String getFlowInstanceSubject() {
        return flowInstanceSubject;
    }

    public String getFlowInstanceStatus() {
        return flowInstanceStatus;
    }

    public String getFlowInstanceStartDate() {
        return flowInstanceStartDate;
    }
}
