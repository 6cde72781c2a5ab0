/*
 * Holds custom linked or reposted content attached to a post: source name, title, image, link,
 * related post and circle ids, body text and a type code. String fields start as "" so unset
 * values read as empty. Parcelable support copies all ten fields in one shared order.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 动态中转站资源文件
 */
public class FreshCustomRes implements Parcelable {
    public String fromName = "";
    public String title = "";//文章标题
    public String img = "";//文章主图
    public String linkUrl = "";//文章链接
    public String linkFreshId = "";//文章相关内容
    public String linkCircleId = "";//转发所属圈子
    public String linkCircleName = "";//转发所属圈子名字
    public String content = "";//文章内容
    public int type;//文章类型： 1 表示转发  2 表示文章  3 表示视频
    /**
     * Unlike the other strings, input has no "" default, so it stays null until set or read from a
     * Parcel.
     */
    public String input;
    public FreshCustomRes(){
    }

    /**
     * Fields not passed here, such as fromName and the link ids, keep their "" defaults, while
     * input stays null.
     */
    public FreshCustomRes(String title, String img, String linkUrl, String content, int type) {
        this.title = title;
        this.img = img;
        this.linkUrl = linkUrl;
        this.content = content;
        this.type = type;
    }

    /**
     * The order is fromName, then the int type, then the strings, which differs from declaration
     * order and must match writeToParcel exactly. A string written as null comes back null and
     * replaces the "" default.
     */
    protected FreshCustomRes(Parcel in) {
        fromName = in.readString();
        type = in.readInt();
        title = in.readString();
        img = in.readString();
        linkUrl = in.readString();
        linkFreshId = in.readString();
        linkCircleId = in.readString();
        linkCircleName = in.readString();
        content = in.readString();
        input = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromName);
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeString(img);
        dest.writeString(linkUrl);
        dest.writeString(linkFreshId);
        dest.writeString(linkCircleId);
        dest.writeString(linkCircleName);
        dest.writeString(content);
        dest.writeString(input);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances, including when a FreshItem
     * reads its nested customRes.
     */
    public static final Creator<FreshCustomRes> CREATOR = new Creator<FreshCustomRes>() {
        @Override
        public FreshCustomRes createFromParcel(Parcel in) {
            return new FreshCustomRes(in);
        }

        @Override
        public FreshCustomRes[] newArray(int size) {
            return new FreshCustomRes[size];
        }
    };
}
