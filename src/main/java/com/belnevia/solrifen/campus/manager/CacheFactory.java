/*
 * Static helpers over two stores: typed key-value reads and writes through SPCacheUtil, and list
 * or single-object caching through one shared BaseCache instance. Every database method builds a
 * new DataCacheKey from the same six values of a DataCacheKeyEnum, so one enum constant always
 * addresses the same cache entry. Writes and removals that start on the main thread are handed to
 * the short thread pool and run later. From any other thread they run at once, so a caller on the
 * main thread cannot rely on the change being visible when the call returns.
 */
package com.belnevia.solrifen.campus.manager;

import com.module.basis.system.cache.db.BaseCache;
import com.module.basis.system.cache.db.DataCacheKey;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;

import java.util.List;

import unnamed.StringUtils;

public class CacheFactory {
    //数据库缓存
    private static BaseCache mDBCache = new BaseCache() {
    };

    /**
     * Private so the class is used only through its static methods.
     */
    private CacheFactory() {
    }

    /**
     * Chooses the SPCacheUtil getter by comparing calzz with the primitive class objects, so
     * Integer.class or any other class falls to the else branch and the default is returned. A
     * stored empty string counts as absent: with "" saved and default "x", result becomes null and
     * "x" is returned.
     */
    public static <T> T loadSpCache(String key, Class calzz, T defaultObject) {
        Object result;
        if (calzz == String.class) {
            String string = SPCacheUtil.getString(key, (String) defaultObject);
            result = string;
            if (StringUtils.isEmpty(string)) {
                result = null;
            }
        } else if (calzz == int.class) {
            result = SPCacheUtil.getInt(key, (Integer) defaultObject);
        } else if (calzz == boolean.class) {
            result = SPCacheUtil.getBoolean(key, (Boolean) defaultObject);
        } else if (calzz == long.class) {
            result = SPCacheUtil.getLong(key, (Long) defaultObject);
        } else {
            result = null;
        }
        if (null != result) {
            return (T) result;
        }
        return defaultObject;
    }

    /**
     * Each type test is a separate if, so at most one matches; a class other than String or the
     * three primitive classes writes nothing.
     */
    public static <T> void refresSpCache(String key, Class calzz, T object) {
        if (calzz == String.class) {
            SPCacheUtil.putString(key, (String) object);
        }
        if (calzz == int.class) {
            SPCacheUtil.putInt(key, (Integer) object);
        }
        if (calzz == boolean.class) {
            SPCacheUtil.putBoolean(key, (Boolean) object);
        }
        if (calzz == long.class) {
            SPCacheUtil.putLong(key, (Long) object);
        }
    }


    /**
     * Passes a null uid to the three-argument overload.
     */
    public static <T> List<T> loadDBCache(DataCacheKeyEnum keyEnum, Class<T> clazz) {
        return loadDBCache(keyEnum, null, clazz);
    }

    /**
     * 读取数据缓存
     *
     * @param keyEnum 缓存数据类型
     * @param clzz    缓存数据 Class
     * @param <T>     返回缓存数据泛型
     * @return 数据缓存集合
     */
    public static <T> List<T> readDBCache(DataCacheKeyEnum keyEnum, Class<T> clzz) {
        return mDBCache.readDataCache(new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                        keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(),
                        keyEnum.isDeleteInvalidData())
                , null, clzz);
    }

    /**
     * Unlike readDBCache, this goes through getDataCacheByList and passes the caller's uid along
     * with the key.
     */
    public static <T> List<T> loadDBCache(DataCacheKeyEnum keyEnum, String uid, Class<T> clizz) {
        return mDBCache.getDataCacheByList(new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                        keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(),
                        keyEnum.isDeleteInvalidData())
                , uid, clizz);

    }

    /***
     * 获取单个数据
     */
    public static <T> T loadSingleDBCache(DataCacheKeyEnum keyEnum, Class<T> clzz) {
        return mDBCache.getSingleObjectDataCache(new DataCacheKey(keyEnum.getType(),
                        keyEnum.getKey(),
                        keyEnum.getCacheTime(),
                        keyEnum.getInvalidData(),
                        keyEnum.isUsedInvalidData(),
                        keyEnum.isDeleteInvalidData()),
                clzz);
    }


    /**
     * 刷新Dbcache
     */
    public static void refreshDBCache(DataCacheKeyEnum keyEnum, Object cacheModel) {
        // Uses the enum's own key as the uid, so this call and refreshDBCache(keyEnum,
        // keyEnum.getKey(), model) write the same entry.
        refreshDBCache(keyEnum, keyEnum.getKey(), cacheModel);
    }

    public static void refreshDBCache(final DataCacheKeyEnum keyEnum, final String uid, final Object cacheModel) {

        // Built before the thread check and declared final so the Runnable can capture it; uid and
        // cacheModel are final for the same reason.
        final DataCacheKey cacheType = new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());

        // On the main thread the write is queued and the method returns before it runs; elsewhere
        // it runs on the caller's thread.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.addDataCache(cacheType, uid, cacheModel);
                }
            });
        } else {
            mDBCache.addDataCache(cacheType, uid, cacheModel);
        }

    }

    /**
     * 添加数据库缓存
     *
     * @param keyEnum    类型
     * @param cacheModel 缓存数据
     */
    public static void addDBCache(DataCacheKeyEnum keyEnum, Object cacheModel) {
        // Unlike the three-argument overload, this calls onlyAddDataCache with no uid, on the
        // caller's thread whatever thread that is.
        mDBCache.onlyAddDataCache(new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData()), cacheModel);
    }

    public static void addDBCache(final DataCacheKeyEnum keyEnum, final String uid, final Object cacheModel) {
        final DataCacheKey cacheType = new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());
        // Same dispatch and same addDataCache call as refreshDBCache, so the two methods write
        // identically.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.addDataCache(cacheType, uid, cacheModel);
                }
            });
        } else {
            mDBCache.addDataCache(cacheType, uid, cacheModel);
        }
    }

    /**
     * 移除某个键以及这个键的值
     */
    public static void removewDBCache(DataCacheKeyEnum keyEnum, final String uid) {
        final DataCacheKey cacheType = new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());
        // Removal follows the same rule: queued when called on the main thread, immediate
        // otherwise.
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.removeCache(cacheType, uid);
                }
            });
        } else {
            mDBCache.removeCache(cacheType, uid);

        }
    }

    /**
     * Calls removeCache with the key alone, without a uid.
     */
    public static void removewDBCache(DataCacheKeyEnum keyEnum) {
        final DataCacheKey cacheType = new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());
        if (UIUtils.isRunInMainThread()) {
            ThreadManager.getShortPool().execute(new Runnable() {
                @Override
                public void run() {
                    mDBCache.removeCache(cacheType);
                }
            });
        } else {
            mDBCache.removeCache(cacheType);
        }
    }

}
