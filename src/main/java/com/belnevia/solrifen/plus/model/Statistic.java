package com.belnevia.solrifen.plus.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 我的统计：积分、等级、访客、粉丝、关注、收藏和等级经验
 */
public class Statistic implements Parcelable {

    private int score;//积分
    private int level;//等级
    private int visit;//访客数
    private int fans;//粉丝数
    private int focus;//关注数
    private int collectNum;//收藏数
    private int currentLevelExperience;//当前等级已获得经验
    private int nextLevelNeedExperience;//升到下一级所需经验

    public Statistic() {
    }

    protected Statistic(Parcel in) {
        score = in.readInt();
        level = in.readInt();
        visit = in.readInt();
        fans = in.readInt();
        focus = in.readInt();
        collectNum = in.readInt();
        currentLevelExperience = in.readInt();
        nextLevelNeedExperience = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(score);
        dest.writeInt(level);
        dest.writeInt(visit);
        dest.writeInt(fans);
        dest.writeInt(focus);
        dest.writeInt(collectNum);
        dest.writeInt(currentLevelExperience);
        dest.writeInt(nextLevelNeedExperience);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Statistic> CREATOR = new Creator<Statistic>() {
        @Override
        public Statistic createFromParcel(Parcel in) {
            return new Statistic(in);
        }

        @Override
        public Statistic[] newArray(int size) {
            return new Statistic[size];
        }
    };

    public int getScore() {
        return score;
    }

    public int getLevel() {
        return level;
    }

    public int getVisit() {
        return visit;
    }

    public int getFans() {
        return fans;
    }

    public int getFocus() {
        return focus;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getCurrentLevelExperience() {
        return currentLevelExperience;
    }

    public int getNextLevelNeedExperience() {
        return nextLevelNeedExperience;
    }
}
