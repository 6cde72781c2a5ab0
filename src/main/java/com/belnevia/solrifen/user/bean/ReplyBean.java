/*
 * Plain data holder for one reply entry. It has mostly public string fields that are read and
 * written directly, a UserComplete in opUser, and a numeric timeValue next to the cTime string.
 * Two private fields, isSmallVideo and num, are reached only through accessors.
 */
package com.belnevia.solrifen.user.bean;

import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;

public class ReplyBean {

    public boolean isNew;
    public String cUserId;
    public String cTime;
    public long timeValue;//时间Value
    public UserComplete opUser;
    public String opType;//操作类型
    public String content;
    public String opContent;
    public String msgId;
    public String opMsgId;
    public String msgDelType;
    public String isDelete;
    public String msgType;
    public String opImgUrls;
    public String imgUrls;
    public String opTime;

    public String mainMsgDelType;
    public String mainMsgId;

    public String circleId;//圈子ID

    private boolean isSmallVideo;

    public boolean isSmallVideo() {
        return isSmallVideo;
    }

    public void setSmallVideo(boolean smallVideo) {
        isSmallVideo = smallVideo;
    }

    private int num;


    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
