package com.belnevia.solrifen.user.bean;

/**
 * 发布（动态、评论、点赞）的结果：新建内容的 Id、状态（1 成功，2 失败）、提示和获得的积分
 */
public class PublishResult {

    private String id;//新内容Id
    private String state;//状态: 1 成功, 2 失败
    private String tip;//提示
    private int score;//获得的积分

    public String getId() {
        return id;
    }

    public String getState() {
        return state;
    }

    public int getScore() {
        return score;
    }
}
