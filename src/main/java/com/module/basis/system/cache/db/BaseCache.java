/*
 * Stores objects as JSON text through CacheDao, addressed by a DataCacheKey type and a string key;
 * the short overloads use the type's own getKey(). Writers store a String argument as is and
 * serialize anything else with fastjson. Readers parse rows back with fastjson, or return the raw
 * text when String is requested. Most methods swallow errors and return null or skip the write,
 * and several call System.gc on OutOfMemoryError. The lock varies by method: the key string, the
 * DataCacheKey or the BaseCache class.
 */
package com.module.basis.system.cache.db;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.cache.db.impl.CacheDao;
import com.module.basis.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存类
 */
public abstract class BaseCache {

    private CacheDao mCacheDao;

    public BaseCache(){
        mCacheDao=CacheDao.getInstance();
    }
    /**
     * @param cacheType 缓存类型
     * @param key 要删除的缓存key
     * */
    public void deleteSingleDataCache(DataCacheKey cacheType,String key) {
        // A null key makes the delete a no-op. The key String is the lock, so only callers passing
        // the same String instance wait for one another.
        if (key == null) {
            return;
        }
        synchronized (key) {
            try {
                mCacheDao.deleteCache(cacheType, key);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the delete is skipped after requesting a collection; other
                // throwables are printed only in debug mode.
                System.gc();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
        }
    }

    /**
    * 读取对象缓存
    *用缓存key作为查询key
    * @param cacheType 缓存类型
    * @param clazz 缓存类类型
    * */
    public  <T>T getSingleObjectDataCache(DataCacheKey cacheType, Class<T> clazz) {
        return  getSingleObjectDataCache(cacheType,cacheType.getKey(),clazz);
    }

    /**
     * 读取对象缓存
     * @param cacheType 缓存类型
     * */
    public  <T>T
    getSingleObjectDataCache(DataCacheKey cacheType,String key,Class<T> clazz) {
        // Returns null for a null key or class, for no rows, for an empty first row, or for any
        // failure during the query or the parse.
        if (key == null || clazz == null) {
            return null;
        }
        synchronized (key) {
            T t = null;
            try {
                List<String> jsons = mCacheDao.queryCache(cacheType, key);
                if (jsons != null && jsons.size() != 0) {
                    // Only the first row is read; any further rows for the same type and key are
                    // ignored.
                    String json = jsons.get(0);
                    if (!TextUtils.isEmpty(json)) {
                        // Requesting String.class returns the stored text unparsed, so a row
                        // holding {"id":1} comes back as that text rather than as an object.
                        if(clazz==String.class){
                            t= ( T)json;
                        }else {
                            t = JSON.parseObject(json, clazz);
                        }
                    }
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
            return t;
        }
    }

    /**
     * 添加对象缓存
     * @param cacheType 缓存类型
     * @param key 缓存key
     * @param dataCache 缓存对象
     */
    public void addDataCache(DataCacheKey cacheType,String key,Object dataCache) {
        // A null key or null data does nothing. There is no catch here, so DAO or fastjson errors
        // reach the caller.
        if (key == null || dataCache == null) {
            return;
        }
        // The class is the lock, so every addDataCache call across all instances runs one at a
        // time, whatever its type or key.
        synchronized (BaseCache.class) {
            String jsonDataCache;
            if(dataCache instanceof String){
                jsonDataCache=(String)dataCache;
            }else {
                jsonDataCache = JSON.toJSONString(dataCache);
            }
            // Empty text writes nothing, so any existing row for the key stays as it was.
            if (!TextUtils.isEmpty(jsonDataCache)) {
                mCacheDao.updateOrAddCache(cacheType, key, jsonDataCache);
            }
        }
    }

    /**
     * 添加对象缓存
     * 用缓存key作为查询key
     * @param cacheType 缓存类型
     * @param dataCache 缓存对象
     */
    public void addDataCache(DataCacheKey cacheType,Object dataCache) {
         addDataCache(cacheType,cacheType.getKey(),dataCache);
    }

    /**
     * 只添加对象缓存
     * @param cacheType 缓存类型
     * @param dataCache 缓存对象
     */
    public void onlyAddDataCache(DataCacheKey cacheType,Object dataCache) {
        // A null type or null data does nothing. The row is stored by type alone through addCache,
        // with no key.
        if (cacheType == null || dataCache == null) {
            return;
        }
        synchronized (cacheType) {
            try {
                String jsonDataCache;
                if(dataCache instanceof String){
                    jsonDataCache=(String)dataCache;
                }else {
                    jsonDataCache = JSON.toJSONString(dataCache);
                }
                if (!TextUtils.isEmpty(jsonDataCache)) {
                    mCacheDao.addCache(cacheType,jsonDataCache);
                }
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
        }
    }

    /**
     * 移除指定缓存
     * @param cacheType 缓存类型
     * 用缓存key作为查询key
     */
    public void removeCache(DataCacheKey cacheType) {
           // getKey is called before the two-argument form checks for null, so a null cacheType
           // throws NullPointerException here.
           removeCache(cacheType,cacheType.getKey());
    }

    /**
     * 移除指定缓存
     * @param cacheType 缓存类型
     * @param key 缓存key
     */
    public void removeCache(DataCacheKey cacheType,String key) {
        // Only the type is null-checked; the key goes to the DAO unchecked, unlike in
        // deleteSingleDataCache.
        if (cacheType == null) {
            return;
        }
        synchronized (cacheType) {
            try {
                mCacheDao.deleteCache(cacheType, key);
            } catch (OutOfMemoryError e) {
                System.gc();
            } catch (Throwable e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
        }
    }

    /**
     * 读取指定缓存.
     * 适用于读取分页缓存
     * @param calzz      数据类，缓存数据将封装到对应类型
     * @param size       访问记录的最大数量，一般为每页可以查询到的最大记录数量
     * @param index      读取指定第几页，但是最大不能超过数量数量,从0开始
     */
    public List getDataCacheByLimit(DataCacheKey cache,Class calzz,int size,int index,boolean queryLimit) {
            // The key is null, so rows are selected by type alone. size, index and queryLimit are
            // handed to the DAO for paging, and its exceptions are not caught here.
            List<String> jsons = mCacheDao.queryCacheByLimit(cache,null, size, index,queryLimit);
            if (jsons == null || jsons.size() == 0) {
            return null;
            }
        List<Object> dataList=new ArrayList<>(jsons.size());
        for(String json:jsons){
            try {
            // A row that fails to parse or yields null is dropped, so 20 rows with 2 bad ones
            // return 18 items.
            Object object= JSON.parseObject(json,calzz) ;
                if(object!=null) {
                    dataList.add(object);
                }
            } catch (Exception e) {

            }
        }
        return dataList;
    }
    /**
     * Parses each row as one object and returns null when there are no rows. If a row fails
     * mid-loop, the items parsed so far are returned: when the third of four rows fails, the
     * caller gets two items.
     */
    public <T>List<T> readDataCache(DataCacheKey cacheType,String key, Class<T> clazz) {
        List<T> dataList = null;
        try {
            List<String> jsons = mCacheDao.queryCache(cacheType, key);
            if (jsons == null || jsons.size() == 0) {
                return null;
            }
            dataList = new ArrayList<>(jsons.size());
                for (String json : jsons) {
                    T t = JSON.parseObject(json, clazz);
                    dataList.add(t);
                }
            return dataList;
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return dataList;
    }

    /**
     * 将缓存转成列表。
     * 如果只是取某一个缓存数据，建议使用
     * {@link BaseCache#getSingleDataCache(DataCacheKey)}。
     * 适用与一次保存大量的相同的项目，需要通过列表显示缓存
     * @param cacheType 缓存类型
     * @param key 缓存key
     */
    public <T> List<T> getDataCacheByList(DataCacheKey cacheType,String key, Class<T> clazz) {
        List<T> dataList=null;
        try {
            List<String> jsons = mCacheDao.queryCache(cacheType,key);
            if (jsons != null && jsons.size() != 0) {
                // A single row is read as a JSON array, so one row [{...},{...}] yields two items;
                // with several rows, each is parsed as one object. A failure returns null in the
                // single-row case and the items parsed so far otherwise.
                if(jsons.size()==1){
                    dataList= JSON.parseArray(jsons.get(0),clazz);
                }else {
                    dataList = new ArrayList<>(jsons.size());
                    for (String json : jsons) {
                        T t = JSON.parseObject(json, clazz);
                        dataList.add(t);
                    }
                }
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE)
                e.printStackTrace();
        }
        return dataList;
    }
    /**
     * 读取指定缓存.
     * 只读取缓存key相同的最后一个缓存数据 。
     * @param cacheType 缓存类型
     */
    public String getSingleDataCache(DataCacheKey cacheType) {
        // Returns the raw text of the first row for the type's own key, or null for a null type,
        // no rows or a query error.
        if (cacheType == null) {
            return null;
        }
        synchronized (cacheType) {
            String json=null;
            try {
                // Queries by type and the DataCacheKey's own key, so another key's row of the same
                // type is never returned.
                List<String> jsons = mCacheDao.queryCache(cacheType, cacheType.getKey());

                if (jsons != null && jsons.size() != 0) {
                   json=jsons.get(0);
                }
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE)
                    e.printStackTrace();
            }
            return json;
        }
    }
}
