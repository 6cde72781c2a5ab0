package com.belnevia.solrifen.plus.model;

/**
 * 新手任务进度：评论数、点赞数及各自的目标，是否已完成
 */
public class UserNewbieTaskInfo {

    private int commentNum;//已评论次数
    private int likeNum;//已点赞次数
    private int totalCommentNum;//评论目标次数
    private int totalLikNum;//点赞目标次数
    private boolean isCompleted;//是否已完成

    public int getCommentNum() {
        return commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getTotalCommentNum() {
        return totalCommentNum;
    }

    public int getTotalLikNum() {
        return totalLikNum;
    }

    public boolean isIsCompleted() {
        return isCompleted;
    }
}
