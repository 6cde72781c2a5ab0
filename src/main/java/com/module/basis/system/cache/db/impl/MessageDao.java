/*
 * Stores and reads objects of type T as fastjson strings in CacheDao rows under one DataCacheKey,
 * scoped to a user. One MessageCacheInfo held by the instance carries userId, messageId, time and
 * appId into every CacheDao call. Each operation first calls clean to reset messageId and time,
 * while userId and appId persist between calls. The methods are synchronized because they change
 * that shared object.
 */
package com.module.basis.system.cache.db.impl;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.cache.db.MessageCacheInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessageDao<T> {

    /**
     * This is the shared singleton, so every MessageDao writes through the same database
     * connection.
     */
    private CacheDao mCacheDao = CacheDao.getInstance();
    private DataCacheKey mDataCacheKey;
    private Class mMessageClass;
    private MessageCacheInfo mMessageCacheInfo;

    public MessageDao(DataCacheKey dataCacheKey, String userId, Class messageClass) {

        mDataCacheKey = dataCacheKey;
        mMessageClass = messageClass;
        mMessageCacheInfo = new MessageCacheInfo();
        mMessageCacheInfo.userId = userId;
    }

    /**
     * appId is not reset here, so deleteCache and clearUserMessage use whichever appId the last
     * refreshCache or queryCacheByLimit call set.
     */
    private void clean() {
        mMessageCacheInfo.messageId = 0;
        mMessageCacheInfo.time = 0;
    }

    public synchronized int refreshCache(T t, long messageId, String appId, long time) {
        clean();
        mMessageCacheInfo.messageId = messageId;
        mMessageCacheInfo.time = time;
        mMessageCacheInfo.appId = appId;
        // Returns a row id when the message is new, or an updated-row count when user, message and
        // app already match.
        return mCacheDao.updateOrAddCache(mDataCacheKey, mDataCacheKey.getKey(), JSON.toJSONString(t), mMessageCacheInfo);
    }

    /**
     * 分页查询消息数据
     *
     * @param limit
     * @param index
     * @return
     */
    public synchronized List<T> queryCacheByLimit(int limit, int index, String appId) {
        Log.d("MessageDao", "size=" + limit + " ,index=" + index + " ,appId=" + appId);
        clean();
        mMessageCacheInfo.appId = appId;
        List<String> messageCacheInfos = mCacheDao.queryCacheByLimit(mDataCacheKey, mDataCacheKey.getKey(), limit, index, true, mMessageCacheInfo);
        if (messageCacheInfos == null || messageCacheInfos.size() == 0) {
            return null;
        }
        List<T> details = new ArrayList<>(messageCacheInfos.size());
        for (String value : messageCacheInfos) {
            details.add((T) JSON.parseObject(value, mMessageClass));
        }
        // CacheDao returns each page newest first. Reversing orders the page oldest first, while
        // page 1 still holds the newest messages.
        Collections.reverse(details);
        return details;
    }

    public synchronized int deleteCache(long messageId) {
        clean();
        mMessageCacheInfo.messageId = messageId;
        return mCacheDao.deleteCache(mDataCacheKey, mDataCacheKey.getKey(), mMessageCacheInfo);
    }

    public synchronized int clearUserMessage() {
        clean();
        // messageId is 0 after clean, which makes CacheDao delete every message of this user and
        // app.
        return mCacheDao.deleteCache(mDataCacheKey, mDataCacheKey.getKey(), mMessageCacheInfo);
    }

    public synchronized void setUserId(String userId) {
        if (mMessageCacheInfo != null) {
            mMessageCacheInfo.userId = userId;
        }
    }
}
