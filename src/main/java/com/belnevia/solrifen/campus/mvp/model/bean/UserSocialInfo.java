package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 用户社交统计：粉丝数、未读回复数、最近活跃时间、等级、访客数
 */
public class UserSocialInfo {

    public int fans;//粉丝数
    public int replyMsgNum;//未读回复数
    public String lastActTime;//最近活跃时间
    public int level;//等级
    public int visit;//访客数

    public int getReplyMsgNum() {
        return replyMsgNum;
    }

    public int getLevel() {
        return level;
    }

    public int getVisit() {
        return visit;
    }
}
