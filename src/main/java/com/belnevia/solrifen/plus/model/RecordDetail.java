package com.belnevia.solrifen.plus.model;

/**
 * 积分记录：说明、时间、变动的积分
 */
public class RecordDetail {

    private String mark;//说明
    private String opTime;//时间
    private long opTimestamp;//时间戳，用于分页
    private int score;//积分变动，负数为扣除

    public String getMark() {
        return mark;
    }

    public String getOpTime() {
        return opTime;
    }

    public long getOpTimestamp() {
        return opTimestamp;
    }

    public int getScore() {
        return score;
    }
}
