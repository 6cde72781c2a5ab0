/*
 * Keeps one shared connection to the SQLite table "cache" and offers insert, query, delete and
 * upsert of string values filed under a type number and a key. Each row also carries its write
 * time and a validity in milliseconds. Reads drop rows whose age has reached their validity, and
 * can hand the last such value to the DataCacheKey or delete those rows afterwards. When a
 * MessageCacheInfo is given, its userId, messageId and appId go into the back1, back2 and back3
 * columns and narrow each statement further; reads then skip the expiry check and sort newest
 * first. updateOrAddCache runs an existence count before it chooses between insert and update.
 */
package com.module.basis.system.cache.db.impl;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.module.basis.system.cache.db.CacheDBHelper;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.cache.db.MessageCacheInfo;
import com.module.basis.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CacheDao {

    /**
     * Opened in the constructor, set to null by closeDB, and reopened lazily by getDatabase.
     */
    private SQLiteDatabase mDatabase;
    private static CacheDao mCacheDao;

    private CacheDao() {
        mDatabase = new CacheDBHelper().getWritableDatabase();
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static CacheDao getInstance() {
        // The second null check inside the lock stops two threads that both passed the first check
        // from each building an instance.
        if (mCacheDao == null) {
            synchronized (CacheDao.class) {
                if (mCacheDao == null) {
                    mCacheDao = new CacheDao();
                }
            }
        }
        return mCacheDao;
    }

    /**
     * Every statement goes through here rather than the field, so calls made after closeDB open a
     * fresh writable database instead of using a closed one.
     */
    private synchronized SQLiteDatabase getDatabase() {
        if (mDatabase == null) {
            mDatabase = new CacheDBHelper().getWritableDatabase();
            return mDatabase;
        }
        return mDatabase;
    }

    /**
     * 关闭数据库
     */
    public synchronized void closeDB() {
        try {
            if (mDatabase != null) {
                mDatabase.close();
                // Clearing the field is what lets getDatabase reopen the database on the next
                // call.
                mDatabase = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加数据
     *
     * @param cache
     * @param cacheValue
     * @return
     */
    public int addCache(DataCacheKey cache, String cacheValue) {
        // A null key makes the row use cache.getKey(), and the null MessageCacheInfo stamps it
        // with the current time.
        return addCache(cache, null, cacheValue, null);
    }

    /**
     * 添加数据
     *
     * @param cache
     * @param key
     * @param cacheValue
     * @return
     */
    public synchronized int addCache(DataCacheKey cache, String key, String cacheValue, MessageCacheInfo messageCacheInfo) {
        // Stays 0 if an exception or OutOfMemoryError is caught; otherwise it holds what insert
        // returned, which is -1 when SQLite reports a failure.
        int _id = 0;
        try {
            ContentValues values = new ContentValues();
            // An empty or null key falls back to the DataCacheKey's own key, the same fallback
            // updateOrAddCache uses for its existence check.
            values.put("key", TextUtils.isEmpty(key) ? cache.getKey() : key);
            //缓存数据
            values.put("value", cacheValue);
            //缓存数据类型
            values.put("type", cache.getType());
            //缓存时长
            values.put("validity", cache.getCacheTime() * 1000L);
            // Validity is stored in milliseconds with cacheTime taken as seconds, so a cacheTime
            // of 300 gives 300000. Message rows keep the caller's time and fill back1 to back3
            // with the identity fields; other rows get the current clock as their write time.
            if (messageCacheInfo != null) {
                values.put("time", messageCacheInfo.time);
                values.put("back1", messageCacheInfo.userId);
                values.put("back2", messageCacheInfo.messageId);
                values.put("back3", messageCacheInfo.appId);
            } else {
                values.put("time", System.currentTimeMillis());
            }
            // The row id returned by insert is narrowed from long to int.
            _id = (int) getDatabase().insert("cache", null, values);
        } catch (OutOfMemoryError om) {
            System.gc();
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
        }
        return _id;
    }

    /**
     * 查询全部数据
     *
     * @param cache ;
     * @return
     */
    public List<String> queryCache(DataCacheKey cache) {
        // Reads every unexpired row of the type, unpaged and without a key filter.
        return queryCache(cache, null);
    }

    /**
     * 根据类型分页查询数据
     *
     * @param cache      ;
     * @param index      ; 当前页数
     * @param limit      ; 每页展示的条数
     * @param isPageInit ; 是否分页查询
     * @return
     */
    public synchronized List<String> queryCacheByLimit(DataCacheKey cache, String key, int limit, int index, boolean isPageInit) {
        return queryCacheByLimit(cache, key, limit, index, isPageInit, null);
    }

    /**
     * 根据类型分页查询数据
     *
     * @param cache      ;
     * @param index      ; 当前页数
     * @param limit      ; 每页展示的条数
     * @param isPageInit ; 是否分页查询
     * @return
     */
    public synchronized List<String> queryCacheByLimit(DataCacheKey cache, String key, int limit, int index, boolean isPageInit, MessageCacheInfo messageCacheInfo) {
        // Stays null when the query finds no rows or anything is caught, but becomes an empty list
        // when every row found has expired.
        List<String> details = null;
        Cursor cursor = null;
        try {
            StringBuffer sqlInfo = new StringBuffer();
            List<String> selectionArgs = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer("SELECT ");
            stringBuffer.append("_id").append(", ").append("value").append(", ").
                    append("time").append(", ").append("validity");
            stringBuffer.append(" FROM ").append("cache");
            stringBuffer.append(" WHERE ");

            // With a key the statement is "key = ? AND type = N", with the key bound as an
            // argument; without one only the type filters. The type number is written into the
            // text by String.format, and the fixed locale keeps its digits independent of the
            // device's default locale.
            if (!TextUtils.isEmpty(key)) {
                stringBuffer.append("key");
                stringBuffer.append(" = ? ");
                stringBuffer.append(" AND ");
                stringBuffer.append("type").append(" = %d");
                String s = stringBuffer.append(" ").toString();
                sqlInfo.append(String.format(Locale.CHINA, s, cache.getType()));
                selectionArgs.add(key);
            } else {
                stringBuffer.append("type").append(" = %d");
                String s = stringBuffer.toString();
                sqlInfo.append(String.format(Locale.CHINA, s, cache.getType()));
            }

            // These placeholders follow the key's, so selectionArgs is filled in the same order:
            // key (if any), then userId, then appId.
            if (messageCacheInfo != null) {
                sqlInfo.append(" AND ").append("back1").append(" = ?");
                sqlInfo.append(" AND ").append("back3").append(" = ?");
                selectionArgs.add(String.valueOf(messageCacheInfo.userId));
                selectionArgs.add(String.valueOf(messageCacheInfo.appId));
            }

            // Message rows come back newest first, and MessageDao later reverses each page.
            if (messageCacheInfo != null) {
                sqlInfo.append(" ORDER BY time DESC ");
            }

            // Index is 1-based. Limit 20 with index 3 produces "LIMIT 20 OFFSET 20 * 2", which
            // skips 40 rows, while index 1 gives offset 0.
            if (isPageInit) {
                sqlInfo.append(String.format(Locale.CHINA, " LIMIT %d OFFSET %d * %d", limit, limit, index - 1));
            }

            cursor = getDatabase().rawQuery(sqlInfo.toString(), selectionArgs.toArray(new String[0]));
            if (cursor != null && cursor.getCount() != 0) {
                details = new ArrayList<>(cursor.getCount());
                List<Integer> delIdList = new ArrayList<>(5);
                long currentTime = System.currentTimeMillis();
                while (cursor.moveToNext()) {
                    // Message rows never expire here: time and validity are forced to 0, and the
                    // condition below is met through messageCacheInfo alone.
                    long time = messageCacheInfo == null ? cursor.getLong(2) : 0L;
                    long validity = messageCacheInfo == null ? cursor.getLong(3) : 0L;
                    // A row is live while its age is below its validity. With validity 60000, a
                    // row written 30000 ms before currentTime passes and one written 70000 ms
                    // before fails. A validity of 0 fails every row whose time is not in the
                    // future.
                    if (messageCacheInfo != null || currentTime - time < validity) {
                        details.add(cursor.getString(1));
                    } else {
                        // Each expired row overwrites the previous value, so the DataCacheKey ends
                        // up holding the value of the last expired row in cursor order.
                        if (cache.isUsedInvalidData()) {
                            cache.setInvalidData(cursor.getString(1));
                        }
                        if (cache.isDeleteInvalidData()) {
                            delIdList.add(cursor.getInt(0));
                        }
                    }
                }
                // Deletions happen only after the scan has finished. Each one goes through
                // deleteCache(int), which re-enters this instance's lock.
                if (delIdList.size() != 0) {
                    for (Integer id : delIdList) {
                        deleteCache(id);
                    }
                }
            }
            // The finally block still closes the cursor before this value reaches the caller.
            return details;
        } catch (OutOfMemoryError om) {
            System.gc();
            return null;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
            return null;
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 根据Key或类型查询数据
     *
     * @param cache ;
     * @param key   ;
     * @return
     */
    public List<String> queryCache(DataCacheKey cache, String key) {
        // Limit and index are ignored because isPageInit is false.
        return queryCacheByLimit(cache, key, 0, 0, false, null);
    }

    /**
     * 根据key删除数据
     *
     * @param cache ;
     * @param key   ;
     * @return
     */
    public synchronized int deleteCache(DataCacheKey cache, String key) {
        return deleteCache(cache, key, null);
    }

    /**
     * 根据key删除数据
     *
     * @param cache ;
     * @param key   ;
     * @return
     */
    public synchronized int deleteCache(DataCacheKey cache, String key, MessageCacheInfo messageCacheInfo) {
        // With a null cache nothing is deleted and 0 is returned. Otherwise the result is the
        // number of deleted rows, or 0 after a caught error.
        int i = 0;
        if (cache != null) {
            try {
                StringBuilder whereClause = new StringBuilder();
                whereClause.append("type").append(" = ? AND ").append("key").append(" = ? ");
                String[] whereArgs = {String.valueOf(cache.getType()), key};
                if (messageCacheInfo != null) {
                    // A messageId of 0 widens the delete to every row of that user and appId,
                    // which is how MessageDao clears a user's messages; any other value removes
                    // only that one message.
                    if (messageCacheInfo.messageId == 0) {
                        whereClause.append(" AND ").append("back1").append(" = ? ");
                        whereClause.append(" AND ").append("back3").append(" = ? ");
                        whereArgs = new String[]{String.valueOf(cache.getType()), key, String.valueOf(messageCacheInfo.userId
                        ), String.valueOf(messageCacheInfo.appId)};
                    } else {
                        whereClause.append(" AND ").append("back1").append(" = ? AND ").append("back2").append("= ? ").
                                append(" AND ").append("back3").append("= ? ");
                        whereArgs = new String[]{String.valueOf(cache.getType()), key, String.valueOf(messageCacheInfo.userId
                        ), String.valueOf(messageCacheInfo.messageId), String.valueOf(messageCacheInfo.appId)};
                    }
                }
                i = getDatabase().delete("cache", whereClause.toString(), whereArgs);
            } catch (OutOfMemoryError om) {
                System.gc();
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }

    /**
     * 根据Cache 对象删除数据
     *
     * @param cache ;
     * @return
     */
    public synchronized int deleteCache(DataCacheKey cache) {
        // Deletes by the DataCacheKey's own key with no message scoping.
        return deleteCache(cache, cache.getKey(), null);
    }

    /**
     * 根据id删除数据
     *
     * @param id ;
     * @return
     */
    public synchronized int deleteCache(int id) {
        int i = 0;
        // Id 0 is treated as no row and skipped.
        if (id != 0) {
            try {
                i = getDatabase().delete("cache", "_id = ? ", new String[]{String.valueOf(id)});
            } catch (OutOfMemoryError om) {
                System.gc();
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }

    /**
     * 查询数据是否存在
     *
     * @param cache ;
     * @return true : 存在,
     */
    public boolean queryExistsCache(DataCacheKey cache) {
        // Checks for any row of the type regardless of key.
        return queryExistsCache(cache, null, null);
    }

    /**
     * 查询数据是否存在
     *
     * @param cache
     * @param key
     * @param messageCacheInfo
     * @return true : 存在
     */
    public synchronized boolean queryExistsCache(DataCacheKey cache, String key, MessageCacheInfo messageCacheInfo) {
        Cursor cursor = null;
        // Stays false when the count is zero or anything goes wrong. An error therefore reads as
        // "not present", and updateOrAddCache then inserts.
        boolean back = false;
        try {
            StringBuffer sqlInfo = new StringBuffer();
            List<String> selectionArgs = new ArrayList<>();
            StringBuffer stringBuffer = new StringBuffer("SELECT COUNT(*) FROM ");
            stringBuffer.append("cache");
            stringBuffer.append(" WHERE ");
            if (!TextUtils.isEmpty(key)) {
                stringBuffer.append("key");
                stringBuffer.append(" = ? ");
                stringBuffer.append(" AND ");
                stringBuffer.append("type").append(" = %d");
                sqlInfo.append(String.format(Locale.CHINA, stringBuffer.toString(), cache.getType()));
                selectionArgs.add(key);
            } else {
                stringBuffer.append("type").append(" = %d");
                sqlInfo.append(String.format(Locale.CHINA, stringBuffer.toString(), cache.getType()));
            }

            if (messageCacheInfo != null) {
                sqlInfo.append(" AND ").append("back1").append(" = ?");
                // Here messageId is appended into the statement text as a number rather than
                // bound, so selectionArgs holds only userId and appId after the key.
                sqlInfo.append(" AND ").append("back2").append(" = ").append(messageCacheInfo.messageId);
                sqlInfo.append(" AND ").append("back3").append(" = ?");
                selectionArgs.add(String.valueOf(messageCacheInfo.userId));
                selectionArgs.add(String.valueOf(messageCacheInfo.appId));
            }

            cursor = getDatabase().rawQuery(sqlInfo.toString(), selectionArgs.toArray(new String[0]));
            // COUNT(*) yields one row, so moveToNext positions on the total.
            if (cursor != null && cursor.getCount() != 0 && cursor.moveToNext()) {
                int count = cursor.getInt(0);

                back = count >= 1;
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                e.printStackTrace();
            }
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return back;
    }

    /**
     * 更新或者添加数据
     *
     * @param cache ;
     * @return
     */
    public int updateOrAddCache(DataCacheKey cache, String updateValue) {
        return updateOrAddCache(cache, null, updateValue);
    }


    /**
     * 更新或者添加数据
     *
     * @param cache ;
     * @return
     */
    public synchronized int updateOrAddCache(DataCacheKey cache, String key, String updateValue) {
        return updateOrAddCache(cache, key, updateValue, null);
    }

    /**
     * 更新或者添加数据
     *
     * @param cache ;
     * @return
     */
    public synchronized int updateOrAddCache(DataCacheKey cache, String key, String updateValue, MessageCacheInfo messageCacheInfo) {
        // An empty or null value writes nothing and returns 0. Otherwise the result is the new row
        // id when inserting or the updated-row count when updating, so the same int carries two
        // meanings.
        if (TextUtils.isEmpty(updateValue)) {
            return 0;
        }
        // The existence check matches on the same type, key fallback and back1 to back3 values
        // that updateCache puts in its WHERE clause, so the update reaches the row the check
        // found.
        if (!queryExistsCache(cache, TextUtils.isEmpty(key) ? cache.getKey() : key, messageCacheInfo)) {
            return addCache(cache, key, updateValue, messageCacheInfo);
        }
        return updateCache(cache, key, updateValue, messageCacheInfo);
    }

    /**
     * 更新数据
     *
     * @param cache ;
     * @return
     */
    public int updateCache(DataCacheKey cache, String updateValue) {
        // Goes through updateOrAddCache, so a missing row is inserted rather than left absent.
        return updateOrAddCache(cache, null, updateValue, null);
    }

    /**
     * 更新数据
     *
     * @param cache ;
     * @return
     */
    public synchronized int updateCache(DataCacheKey cache, String key, String updateValue, MessageCacheInfo messageCacheInfo) {
        int i = 0;
        if (!TextUtils.isEmpty(updateValue)) {
            try {
                ContentValues values = new ContentValues();
                // Only value, validity and time change; key, type and the back columns keep their
                // stored values.
                values.put("value", updateValue);
                //缓存时长
                values.put("validity", cache.getCacheTime() * 1000L);
                if (messageCacheInfo != null) {
                    values.put("time", messageCacheInfo.time);
                } else {
                    values.put("time", System.currentTimeMillis());
                }

                StringBuilder whereClause = new StringBuilder();
                whereClause.append("type").append(" = ? AND ").append("key").append(" = ? ");
                String[] whereArgs = {String.valueOf(cache.getType()), TextUtils.isEmpty(key) ? String.valueOf(cache.getKey()) : key};
                // Message rows must match user, message and app, so only that single message is
                // updated rather than every row under the key.
                if (messageCacheInfo != null) {
                    whereClause.append(" AND ").append("back1").append(" = ? AND ").append("back2").append("= ? ").
                            append(" AND ").append("back3").append("= ? ");
                    whereArgs = new String[]{String.valueOf(cache.getType()), TextUtils.isEmpty(key) ? String.valueOf(cache.getKey()) : key,
                            String.valueOf(messageCacheInfo.userId), String.valueOf(messageCacheInfo.messageId), String.valueOf(messageCacheInfo.appId)};
                }

                i = getDatabase().update("cache", values, whereClause.toString(), whereArgs);
            } catch (OutOfMemoryError om) {
                System.gc();
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) {
                    e.printStackTrace();
                }
            }
        }
        return i;
    }

}
