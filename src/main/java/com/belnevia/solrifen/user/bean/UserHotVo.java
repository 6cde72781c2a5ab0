package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import java.io.Serializable;

/**
 * 红人榜中的一位用户：热度、获赞数、我是否已点赞、名次
 */
public class UserHotVo implements Serializable {

    private UserComplete user;//用户
    private int hotNum;//热度
    private int likeNum;//获赞数
    private boolean isLike;//我是否已点赞
    private int position;//名次

    public UserComplete getUser() {
        return user;
    }

    public int getHotNum() {
        return hotNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isLike() {
        return isLike;
    }

    public boolean getIsLike() {
        return isLike;
    }

    public void setIsLike(boolean isLike) {
        this.isLike = isLike;
    }
}
