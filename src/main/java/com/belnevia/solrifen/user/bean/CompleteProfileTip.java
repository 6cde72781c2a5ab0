package com.belnevia.solrifen.user.bean;

/**
 * 积分操作的结果：获得的积分，0 表示没有获得
 */
public class CompleteProfileTip {

    private int score;//获得的积分

    public int getScore() {
        return score;
    }
}
