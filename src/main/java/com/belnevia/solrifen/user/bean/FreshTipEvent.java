package com.belnevia.solrifen.user.bean;

/**
 * 动态发布结束的提示：失败原因或获得的积分
 */
public class FreshTipEvent {

    private String tip;//提示，为空时不提示
    private int score;//获得的积分

    public FreshTipEvent(String tip, int score) {
        this.tip = tip;
        this.score = score;
    }

    public String getTip() {
        return tip;
    }

    public int getScore() {
        return score;
    }
}
