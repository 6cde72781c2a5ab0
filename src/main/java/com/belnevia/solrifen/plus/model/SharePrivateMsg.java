/*
 * Holds the content of a shared card. The full constructor percent-encodes title, linkCircleName,
 * summary and fromName with Uri.encode and stores freshId, img and url raw. The matching getters
 * decode with Uri.decode whenever the stored value is non-empty. Setters store what they are given
 * without encoding, so a value set through a setter is still decoded on read.
 */
package com.belnevia.solrifen.plus.model;

import android.net.Uri;
import android.text.TextUtils;

public class SharePrivateMsg {
    public static final int TYPE_FRESH = 0, TYPE_INFO = 1, TYPE_VIDEO = 2, TYPE_SHORT_VIDEO = 3,
        TYPE_LINK = 4;
    private String title;
    private String linkCircleName;
    private String freshId;
    private String img;// 消息图片地址或头像地址
    private String url;// 消息链接地址
    private String summary;
    private String fromName;
    private int type;

    public SharePrivateMsg() {

    }

    /**
     * Encodes the four text fields before storing them. For example, a title "a b" is held as
     * "a%20b" and getTitle returns "a b" again.
     */
    public SharePrivateMsg(String freshId, String title, String linkCircleName, String img, String url, String summary, String fromName, int type) {
        this.freshId = freshId;
        this.img = img;
        this.url = url;
        this.linkCircleName = Uri.encode(linkCircleName);
        this.fromName = Uri.encode(fromName);
        this.title = Uri.encode(title);
        this.summary = Uri.encode(summary);
        this.type = type;
    }

    public String getFreshId() {
        return freshId;
    }

    public void setFreshId(String freshId) {
        this.freshId = freshId;
    }

    public String getTitle() {
        // TextUtils.isEmpty covers both null and "", and either one is returned unchanged without
        // decoding.
        return !TextUtils.isEmpty(title) ? Uri.decode(title) : title;
    }

    /**
     * Stored without encoding, yet getTitle still decodes it: setTitle("100%25") reads back as
     * "100%". The same holds for the other three encoded fields' setters.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkCircleName() {
        return !TextUtils.isEmpty(linkCircleName) ? Uri.decode(linkCircleName) : linkCircleName;
    }

    public void setLinkCircleName(String linkCircleName) {
        this.linkCircleName = linkCircleName;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSummary() {
        return !TextUtils.isEmpty(summary) ? Uri.decode(summary) :summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getFromName() {
        return !TextUtils.isEmpty(fromName) ? Uri.decode(fromName) : fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
