package com.belnevia.solrifen.campus.mvp.model.bean;

/**
 * 动态/资讯的评论或回复
 */
public class Comment {

    public String id;//评论Id
    public UserSimple commenter;//评论人
    public UserSimple commentee;//被回复的人，评论时为空
    public String content;//评论内容
    public String imgUrl;//评论图片
    public String replyContent;//被回复的内容
    public String publishTime;//发布时间
    public long timeValue;//时间值，用于分页
    public int likeNum;//点赞数
    public boolean isLiked;//是否已点赞
    public boolean isDeleted;//是否已删除
    private boolean isLiking;//点赞请求进行中

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public boolean isLiking() {
        return isLiking;
    }

    public void setLiking(boolean liking) {
        isLiking = liking;
    }
}
