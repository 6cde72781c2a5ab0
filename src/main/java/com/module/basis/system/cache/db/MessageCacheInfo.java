package com.module.basis.system.cache.db;

/**
 * 消息缓存行的附加信息：back1 用户id，back2 消息id，back3 应用id，time 消息时间
 */
public class MessageCacheInfo {
    public String userId;
    public long messageId;
    public long time;
    public String appId;
}
