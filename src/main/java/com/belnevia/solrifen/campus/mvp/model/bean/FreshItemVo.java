package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 动态的阅读数和删除状态（ENABLE 表示未删除）
 */
public class FreshItemVo {

    private int readNum;
    private String deleteStatus;

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }
}
