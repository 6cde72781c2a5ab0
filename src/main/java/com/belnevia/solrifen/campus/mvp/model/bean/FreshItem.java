/*
 * Holds one circle post as a mutable bean. Public fields and accessors cover text, circle,
 * counters, state flags, nested user and comment data, and date-header display flags.
 * getAtPeopleByName resolves a mentioned name against atUsers, and isInformation classifies the
 * post from freshStructType and reference. Parcelable support copies a chosen subset of the fields
 * in a fixed order, so the Parcel constructor and writeToParcel must stay aligned field by field.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.user.bean.ReplyBean;
import com.belnevia.solrifen.user.bean.TopicBean;

import java.util.List;

/**
 * 圈子动态详情
 */
public class FreshItem implements Parcelable {

    public int publishState;//发布状态: 1 发布中， 2 发布失败
    public String freshId;//动态Id
    public boolean isCollect;//是否收藏
    public String content;//动态类容
    public String circleId;//圈子Id
    public String circleName;//圈子名字
    public String imgUrls;//动态图片  以逗号分隔
    public String freshStructType;//动态 引用类型 值: REFER  分享的文章转发或者分享的圈子转发
    public FreshResource reference;//引用的转发
    public String publishTime;//动态发布时间
    public int commentNum;//评论数量
    /**
     * Included in the Parcel as a typed list, unlike likeUsers, emotions and comments, which are
     * not written there.
     */
    public List<RewardUser> rewardUsers;//打赏记录
    public int likeNum;//点赞数量
    public List<LikeUser> likeUsers;//点赞用户
    public boolean isLike;//是否点赞
    public boolean isTop;//是否置顶
    public boolean isFocused;//是否关注用户
    public List<Emotion> emotions;//表情
    public UserComplete user;//用户详情 包含（用户Id userId、昵称name、头像img、性别gender、个性签名alias）
    public List<Comment> comments;//评论列表  包含（评论Id commentId、用户详情user comments、评论内容content、评论时间commentTime、点赞数量likeNum、是否点赞isLike）
    public long timeValue;//时间值   用于列表排序
    public boolean isLocalImageFlag = false;//是否是本地图片
    public String taskId;//是否是本地未提交数据
    public int readNum; //阅读量
    private String smallVideoUrl; //视频url
    public String year;//年
    public String month;//月
    public String day;//日
    public boolean isShowDate;//是否显示日期
    public boolean isShowYear;//是否显示年
    public boolean isShowToday;//是否显示今天
    public boolean isShowYerstoday;//是否显示昨天
    public FreshCustomRes customRes;//自定义内容
    private String circleAdminUsers;//管理员
    private int type;//转发类型 1=画圈  2邻域
    private ReplyBean replyBean;
    private TopicBean topicBean;
    private String isDelete;
    public TopCircle topCircle;//置顶圈子
    private List<AtPeople> atUsers;//@字段
    private boolean isMore;
    /**
     * Starts true on a newly built object. A Parcel round trip restores the written value instead,
     * so a copy whose flag was cleared stays false.
     */
    private boolean isFirst = true;
    public boolean isReward;
    public int rewardNum;
    private boolean isLiking;
    private boolean isRewarding;


    public List<AtPeople> getAtUsers() {
        return atUsers;
    }

    public void setAtUsers(List<AtPeople> atUsers) {
        this.atUsers = atUsers;
    }

    /**
     * 根据名字返回对象
     *
     * @param userName
     * @return
     */
    public AtPeople getAtPeopleByName(String userName) {
        // Returns null when userName is null or empty, or when atUsers is null or empty. Otherwise
        // it walks the list in order.
        if (!TextUtils.isEmpty(userName) && atUsers != null && atUsers.size() > 0) {
            for (AtPeople people : atUsers) {
                // Both sides are trimmed and compared ignoring case, so " Alice" matches "alice ".
                // The first matching entry wins even when later entries also match.
                if (userName.trim().equalsIgnoreCase(people.getUserName().trim())) {
                    return people;
                }
            }
        }
        return null;
    }

    public String getSmallVideoUrl() {
        return smallVideoUrl;
    }

    public void setSmallVideoUrl(String smallVideoUrl) {
        this.smallVideoUrl = smallVideoUrl;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public String getFreshId() {
        return freshId;
    }

    public void setFreshId(String freshId) {
        this.freshId = freshId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getImgUrls() {
        return imgUrls;
    }

    public void setImgUrls(String imgUrls) {
        this.imgUrls = imgUrls;
    }

    public String getFreshStructType() {
        return freshStructType;
    }

    public void setFreshStructType(String freshStructType) {
        this.freshStructType = freshStructType;
    }

    public FreshResource getReference() {
        return reference;
    }

    public void setReference(FreshResource reference) {
        this.reference = reference;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public boolean isFocused() {
        return isFocused;
    }

    public void setFocused(boolean focused) {
        isFocused = focused;
    }

    public List<Emotion> getEmotions() {
        return emotions;
    }

    public void setEmotions(List<Emotion> emotions) {
        this.emotions = emotions;
    }

    public UserComplete getUser() {
        return user;
    }

    public void setUser(UserComplete user) {
        this.user = user;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public long getTimeValue() {
        return timeValue;
    }

    public void setTimeValue(long timeValue) {
        this.timeValue = timeValue;
    }

    public FreshCustomRes getCustomRes() {
        return customRes;
    }

    public void setCustomRes(FreshCustomRes customRes) {
        this.customRes = customRes;
    }

    public String getCircleAdminUsers() {
        return circleAdminUsers;
    }

    public void setCircleAdminUsers(String circleAdminUsers) {
        this.circleAdminUsers = circleAdminUsers;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ReplyBean getReplyBean() {
        return replyBean;
    }

    public void setReplyBean(ReplyBean replyBean) {
        this.replyBean = replyBean;
    }

    public TopicBean getTopicBean() {
        return topicBean;
    }

    public void setTopicBean(TopicBean topicBean) {
        this.topicBean = topicBean;
    }

    public boolean isInformation() {
        // Constant-first equals keeps a null freshStructType safe. The reference is checked only
        // for REFER posts, and a null reference yields false instead of an exception.
        if ("REFER".equals(freshStructType)) {
            // For example, REFER with resourceType CONSULT gives true, while REFER with any other
            // resource type, or any non-REFER post, gives false.
            if (reference != null && "CONSULT".equals(reference.resourceType)) {
                return true;
            }
        }
        return false;
    }

    public FreshItem() {
    }

    /**
     * Reads values in the order writeToParcel writes them. Any field added, removed or reordered
     * must change both methods together, or every later read is shifted.
     */
    protected FreshItem(Parcel in) {
        publishState = in.readInt();
        freshId = in.readString();
        // Booleans are stored as single bytes, and any nonzero byte reads as true.
        isCollect = in.readByte() != 0;
        content = in.readString();
        circleId = in.readString();
        circleName = in.readString();
        imgUrls = in.readString();
        freshStructType = in.readString();
        // The nested item is read with FreshCustomRes's class loader so its CREATOR can be found.
        // A null written by writeParcelable reads back as null.
        customRes = in.readParcelable(FreshCustomRes.class.getClassLoader());
        publishTime = in.readString();
        commentNum = in.readInt();
        likeNum = in.readInt();
        isLike = in.readByte() != 0;
        isTop = in.readByte() != 0;
        isFocused = in.readByte() != 0;
        timeValue = in.readLong();
        isLocalImageFlag = in.readByte() != 0;
        taskId = in.readString();
        readNum = in.readInt();
        year = in.readString();
        month = in.readString();
        day = in.readString();
        isShowDate = in.readByte() != 0;
        isShowYear = in.readByte() != 0;
        isShowToday = in.readByte() != 0;
        isShowYerstoday = in.readByte() != 0;
        circleAdminUsers = in.readString();
        type = in.readInt();
        isDelete = in.readString();
        smallVideoUrl = in.readString();
        // Both lists are rebuilt element by element through their CREATORs, atUsers before
        // rewardUsers, matching the write order. A null list written by writeTypedList comes back
        // null.
        atUsers = in.createTypedArrayList(AtPeople.CREATOR);
        rewardUsers = in.createTypedArrayList(RewardUser.CREATOR);
        isMore = in.readByte() != 0;
        isFirst = in.readByte() != 0;
        isReward = in.readByte() != 0;
        rewardNum = in.readInt();
        isLiking = in.readByte() != 0;
        isRewarding = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(publishState);
        dest.writeString(freshId);
        dest.writeByte((byte) (isCollect ? 1 : 0));
        dest.writeString(content);
        dest.writeString(circleId);
        dest.writeString(circleName);
        dest.writeString(imgUrls);
        dest.writeString(freshStructType);
        // Passes the incoming flags through so the nested FreshCustomRes is written under the same
        // rules as this item.
        dest.writeParcelable(customRes, flags);
        dest.writeString(publishTime);
        dest.writeInt(commentNum);
        dest.writeInt(likeNum);
        dest.writeByte((byte) (isLike ? 1 : 0));
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeByte((byte) (isFocused ? 1 : 0));
        dest.writeLong(timeValue);
        dest.writeByte((byte) (isLocalImageFlag ? 1 : 0));
        dest.writeString(taskId);
        dest.writeInt(readNum);
        dest.writeString(year);
        dest.writeString(month);
        dest.writeString(day);
        dest.writeByte((byte) (isShowDate ? 1 : 0));
        dest.writeByte((byte) (isShowYear ? 1 : 0));
        dest.writeByte((byte) (isShowToday ? 1 : 0));
        dest.writeByte((byte) (isShowYerstoday ? 1 : 0));
        dest.writeString(circleAdminUsers);
        dest.writeInt(type);
        dest.writeString(isDelete);
        dest.writeString(smallVideoUrl);
        // writeTypedList records the list size and then each element's own writeToParcel output,
        // which createTypedArrayList reverses on the reading side.
        dest.writeTypedList(atUsers);
        dest.writeTypedList(rewardUsers);
        dest.writeByte((byte) (isMore ? 1 : 0));
        dest.writeByte((byte) (isFirst ? 1 : 0));
        dest.writeByte((byte) (isReward ? 1 : 0));
        dest.writeInt(rewardNum);
        dest.writeByte((byte) (isLiking ? 1 : 0));
        dest.writeByte((byte) (isRewarding ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are placed in the Parcel, so no content flags are reported.
        return 0;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setMore(boolean more) {
        isMore = more;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    public boolean isLiking() {
        return isLiking;
    }

    public void setLiking(boolean liking) {
        isLiking = liking;
    }

    public boolean isRewarding() {
        return isRewarding;
    }

    public void setRewarding(boolean rewarding) {
        isRewarding = rewarding;
    }

    /**
     * Android looks up this static field by name to rebuild posts and typed arrays of posts from a
     * Parcel.
     */
    public static final Creator<FreshItem> CREATOR = new Creator<FreshItem>() {
        @Override
        public FreshItem createFromParcel(Parcel in) {
            return new FreshItem(in);
        }

        @Override
        public FreshItem[] newArray(int size) {
            return new FreshItem[size];
        }
    };

}
