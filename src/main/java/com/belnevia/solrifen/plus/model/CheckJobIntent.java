package com.belnevia.solrifen.plus.model;

/**
 * 简历检查结果：简历完整度（百分比）
 */
public class CheckJobIntent {

    private int resumePoint;

    public int getResumePoint() {
        return resumePoint;
    }

    public void setResumePoint(int resumePoint) {
        this.resumePoint = resumePoint;
    }
}
