package com.belnevia.solrifen.user.listener;

/**
 * 从“我的简历”返回后，刷新找工作首页头部的简历完整度
 */
public interface OnResumeListener {
    void refreshResumeProgress();
}
