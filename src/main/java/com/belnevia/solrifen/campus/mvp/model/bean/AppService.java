package com.belnevia.solrifen.campus.mvp.model.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 应用中心的一个应用，以及它在消息列表里的消息概况
 */
public class AppService implements Serializable {

    public String appId;
    public String name;
    public String iconUrl;//图标
    public String openUrl;//打开地址，mamp:// 开头为本地应用
    public String installUrl;//应用包下载地址
    public String version;
    public String serverDomain;//应用服务器地址，拼在 openUrl 前
    public String accessAuth;//"0" 表示无需登录和校验身份即可打开
    public String ampUrl;//应用来自哪个应用中心
    public String categoryNames;//所属分类名，逗号分隔
    public boolean isTop;//是否置顶
    public boolean guestApp;//是否游客应用

    public boolean isRecommendAppFlag;//推荐应用
    public int tipViewId;//引导提示所在 view 的 id，0 表示没有

    public int messageSize;//未读消息数
    public String lastMessage;//最新一条消息
    public long lastTime;//最新消息时间（秒）

    public AppService() {
    }

    /**
     * An app known only from its messages; name and icon come later from the app centre.
     */
    public AppService(AppMessageFlag flag) {
        appId = flag.getAppId();
        updateMessageFlag(flag);
    }

    /**
     * Merges newly pulled messages: the unread count grows, the last message follows the newer one.
     */
    public void updateMessageFlag(AppMessageFlag flag) {
        messageSize += flag.getUnreadSize();
        isTop = isTop || flag.isTop();
        if (lastMessage == null || flag.getLastTime() >= lastTime) {
            lastTime = flag.getLastTime();
            lastMessage = flag.getLastMessage();
        }
    }

    /**
     * Takes the message state of the cached entry for this app, which a fresh app-centre entry
     * does not carry.
     */
    public void updateFlagFromCache(AppService cached) {
        if (cached == null) {
            return;
        }
        messageSize = cached.messageSize;
        lastMessage = cached.lastMessage;
        lastTime = cached.lastTime;
        isTop = isTop || cached.isTop;
    }

    /**
     * The name, or "应用消息" while the app has none.
     */
    public String getNoEmptyName() {
        return TextUtils.isEmpty(name) ? "应用消息" : name;
    }

    public String getAppId() {
        return appId;
    }

    public String getName() {
        return name;
    }

    public String getAccessAuth() {
        return accessAuth;
    }

    public String getAmpUrl() {
        return ampUrl;
    }

    public void setAmpUrl(String ampUrl) {
        this.ampUrl = ampUrl;
    }

    /**
     * Never null, so callers can search it.
     */
    public String getCategoryNames() {
        return categoryNames == null ? "" : categoryNames;
    }

    public void setCategoryNames(String categoryNames) {
        this.categoryNames = categoryNames;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setGuestApp(boolean guestApp) {
        this.guestApp = guestApp;
    }

    /**
     * 同一应用中心的应用以 appId 区分：列表合并、排序和“是否已收藏”都按它比较
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AppService && TextUtils.equals(appId, ((AppService) o).appId);
    }

    @Override
    public int hashCode() {
        return appId == null ? 0 : appId.hashCode();
    }
}
