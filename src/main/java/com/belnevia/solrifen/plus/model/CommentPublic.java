package com.belnevia.solrifen.plus.model;

/**
 * 任务中心（公有云）审批意见：处理人、处理部门、处理时间和意见
 */
public class CommentPublic {

    private String handleName;
    private String handleDept;
    private String handleTime;
    private String taskComment;

    public String getHandleName() {
        return handleName;
    }

    public void setHandleName(String handleName) {
        this.handleName = handleName;
    }

    public String getHandleDept() {
        return handleDept;
    }

    public void setHandleDept(String handleDept) {
        this.handleDept = handleDept;
    }

    public String getHandleTime() {
        return handleTime;
    }

    public void setHandleTime(String handleTime) {
        this.handleTime = handleTime;
    }

    public String getTaskComment() {
        return taskComment;
    }

    public void setTaskComment(String taskComment) {
        this.taskComment = taskComment;
    }
}
