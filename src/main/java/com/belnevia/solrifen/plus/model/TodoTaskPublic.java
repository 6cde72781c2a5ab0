package com.belnevia.solrifen.plus.model;

/**
 * 任务中心（公有云）中的一条待办
 */
public class TodoTaskPublic {

    private String taskSubject;//待办标题
    private String createdOn;//创建时间
    private String formUrl;//表单地址
    private String formMobileUrl;//移动端表单地址

    public String getTaskSubject() {
        return taskSubject;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public String getFormMobileUrl() {
        return formMobileUrl;
    }
}
