/*
 * Holds one message from the message home list and moves it between Android components as a
 * Parcelable. Most accessors return fields as stored, while getContent and getIsHandledDesc turn
 * null into "". Two helpers build the display title from subject, msgTypeDesc and HTML content.
 * The Parcel constructor and writeToParcel handle every field in one shared order. The two
 * nullable Long timestamps carry an extra presence byte.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;

/**
 *消息首页
 */

public class AppMessage implements Parcelable {

    /**
     * appId : x-campus
     * content : 投诉提醒 模块发来的消息：投诉提醒3333
     * isHandled : false
     * isHandledDesc : 待处理
     * isRead : 0
     * isTop : false
     * mobileUrl :
     * msgId : 101204
     * msgTypeColor : #4687F9
     * msgTypeDesc : 投诉提醒
     * msgTypeIcon : /media/files/202206/21/55fb97afdb7b4c2281e044b1332e1b22.png
     * pcUrl :aaa
     * sendTime : 1655797830000
     * senderId : 1234
     * senderName : x-campus
     * status : 1
     * subject :
     * tagId : 21
     * updateTime : 1655797830000
     */

    private String appId;
    /**
     * Null is replaced lazily: getContent reports "" without changing the field, while
     * getSubjectThenTypeWithContent writes "" back into it.
     */
    private String content;
    private boolean isHandled;
    private String isHandledDesc;
    private int isRead;
    private boolean isTop;
    private String mobileUrl;
    /**
     * A primitive long, so a message built without an id reads as 0, unlike the timestamps, which
     * can be null.
     */
    private long msgId;
    private String msgTypeColor;
    private String msgTypeDesc;
    private String msgTypeIcon;
    private String pcUrl;
    /**
     * Boxed Long rather than long so that an absent time stays null; the Parcel marks this with a
     * leading 0 byte.
     */
    private Long sendTime;
    private String senderId;
    private String senderName;
    private int status;
    private String subject;
    private String tagId;
    private String tagName;
    private Long updateTime;
    private String urlDesc;


    /**
     * Leaves every field at its Java default: null references, 0 numbers and false flags.
     */
    public AppMessage() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Adding, removing or reordering
     * a field in only one of the two methods makes every later value come from the wrong position.
     */
    protected AppMessage(Parcel in) {
        appId = in.readString();
        content = in.readString();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        isHandled = in.readByte() != 0;
        isHandledDesc = in.readString();
        isRead = in.readInt();
        isTop = in.readByte() != 0;
        mobileUrl = in.readString();
        msgId = in.readLong();
        msgTypeColor = in.readString();
        msgTypeDesc = in.readString();
        msgTypeIcon = in.readString();
        pcUrl = in.readString();
        // A 0 presence byte means no long follows, so the next read is senderId. Skipping this
        // check would misread all remaining fields.
        if (in.readByte() == 0) {
            sendTime = null;
        } else {
            sendTime = in.readLong();
        }
        senderId = in.readString();
        senderName = in.readString();
        status = in.readInt();
        subject = in.readString();
        tagId = in.readString();
        tagName = in.readString();
        if (in.readByte() == 0) {
            updateTime = null;
        } else {
            updateTime = in.readLong();
        }
        urlDesc = in.readString();
    }

    /**
     * Prefers a non-empty subject. Otherwise it combines the type label in 【】 brackets with the
     * content's plain text, for example empty subject, msgTypeDesc 投诉提醒 and content <b>提醒3333</b>
     * give 【投诉提醒】提醒3333.
     */
    public String getSubjectThenTypeWithContent() {
        String desc;
        if (!TextUtils.isEmpty(subject)) {
            desc = subject;
        } else {
            // Normalizes a null content to "" in the field itself before conversion, so this call
            // changes the object's state.
            if (content == null) {
                content = "";
            }
            // Html.fromHtml removes markup and decodes entities, and toString drops the span
            // styling so only the visible text remains.
            desc = "【" + msgTypeDesc + "】" + Html.fromHtml(content).toString();
        }
        return desc;
    }

    /**
     * Uses subject when it is non-empty and otherwise msgTypeDesc, which is returned as stored and
     * can itself be null.
     */
    public String getSubjectThenDesc() {
        return !TextUtils.isEmpty(subject) ? subject : msgTypeDesc;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(content);
        dest.writeByte((byte) (isHandled ? 1 : 0));
        dest.writeString(isHandledDesc);
        dest.writeInt(isRead);
        dest.writeByte((byte) (isTop ? 1 : 0));
        dest.writeString(mobileUrl);
        dest.writeLong(msgId);
        dest.writeString(msgTypeColor);
        dest.writeString(msgTypeDesc);
        dest.writeString(msgTypeIcon);
        dest.writeString(pcUrl);
        // Null writes only the 0 flag byte; a value writes 1 and then the long, which matches the
        // two branches on the reading side.
        if (sendTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(sendTime);
        }
        dest.writeString(senderId);
        dest.writeString(senderName);
        dest.writeInt(status);
        dest.writeString(subject);
        dest.writeString(tagId);
        dest.writeString(tagName);
        if (updateTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(updateTime);
        }
        dest.writeString(urlDesc);
    }

    @Override
    public int describeContents() {
        // No file descriptors are placed in the Parcel, so no content flags are reported.
        return 0;
    }

    /**
     * Android finds this static CREATOR by name to rebuild single messages and typed arrays of
     * them from a Parcel.
     */
    public static final Creator<AppMessage> CREATOR = new Creator<AppMessage>() {
        @Override
        public AppMessage createFromParcel(Parcel in) {
            return new AppMessage(in);
        }

        @Override
        public AppMessage[] newArray(int size) {
            return new AppMessage[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * Returns "" for both null and empty content, so callers never receive null here.
     */
    public String getContent() {
        return TextUtils.isEmpty(content) ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isIsHandled() {
        return isHandled;
    }

    public void setIsHandled(boolean isHandled) {
        this.isHandled = isHandled;
    }

    /**
     * Same null-to-empty rule as getContent, without changing the stored field.
     */
    public String getIsHandledDesc() {
        return TextUtils.isEmpty(isHandledDesc) ? "" : isHandledDesc;
    }

    public void setIsHandledDesc(String isHandledDesc) {
        this.isHandledDesc = isHandledDesc;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public boolean isIsTop() {
        return isTop;
    }

    public void setIsTop(boolean isTop) {
        this.isTop = isTop;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgTypeColor() {
        return msgTypeColor;
    }

    public void setMsgTypeColor(String msgTypeColor) {
        this.msgTypeColor = msgTypeColor;
    }

    public String getMsgTypeDesc() {
        return msgTypeDesc;
    }

    public void setMsgTypeDesc(String msgTypeDesc) {
        this.msgTypeDesc = msgTypeDesc;
    }

    public String getMsgTypeIcon() {
        return msgTypeIcon;
    }

    public void setMsgTypeIcon(String msgTypeIcon) {
        this.msgTypeIcon = msgTypeIcon;
    }

    public String getPcUrl() {
        return pcUrl;
    }

    public void setPcUrl(String pcUrl) {
        this.pcUrl = pcUrl;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }

    public String getUrlDesc() {
        return urlDesc;
    }

    public void setUrlDesc(String urlDesc) {
        this.urlDesc = urlDesc;
    }
}
