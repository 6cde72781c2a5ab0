package com.belnevia.solrifen.campus.cache;

import com.module.basis.system.cache.db.DataCacheKey;

/**
 * 应用的数据缓存类型：表中的 type、默认 key、有效时长（秒），以及过期数据的处理方式
 */
public enum DataCacheKeyEnum {

    user_info(1, "user_info", DataCacheKeyEnum.MONTH, false, true),//当前用户资料
    home_circle(2, "home_circle", DataCacheKeyEnum.DAY, false, true),//首页展示配置
    city_school(3, "city_school", DataCacheKeyEnum.WEEK, false, true),//城市学校列表
    discover_circle(4, "discover_circle", DataCacheKeyEnum.DAY, false, true),//发现页圈子
    app_service(5, "app_service", DataCacheKeyEnum.FOREVER, false, false),//应用消息列表
    app_message(6, "app_message", DataCacheKeyEnum.FOREVER, false, false),//应用消息
    app_info_version(7, "app_info_version", DataCacheKeyEnum.FOREVER, false, false),//本地应用包版本
    publish_fresh(8, "publish_fresh", DataCacheKeyEnum.FOREVER, false, false);//待发布的动态

    private static final long DAY = 24L * 60 * 60;
    private static final long WEEK = 7 * DAY;
    private static final long MONTH = 30 * DAY;
    private static final long FOREVER = 10 * 365 * DAY;

    private final int type;
    private final String key;
    private final long cacheTime;
    private final boolean usedInvalidData;
    private final boolean deleteInvalidData;

    DataCacheKeyEnum(int type, String key, long cacheTime, boolean usedInvalidData, boolean deleteInvalidData) {
        this.type = type;
        this.key = key;
        this.cacheTime = cacheTime;
        this.usedInvalidData = usedInvalidData;
        this.deleteInvalidData = deleteInvalidData;
    }

    /**
     * A fresh DataCacheKey for the given type, as the cache layer takes it.
     */
    public static DataCacheKey convert2DataCacheKey(DataCacheKeyEnum keyEnum) {
        return new DataCacheKey(keyEnum.getType(), keyEnum.getKey(), keyEnum.getCacheTime(),
                keyEnum.getInvalidData(), keyEnum.isUsedInvalidData(), keyEnum.isDeleteInvalidData());
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    /**
     * No expired value is known up front; the cache layer records one while reading.
     */
    public String getInvalidData() {
        return null;
    }

    public boolean isUsedInvalidData() {
        return usedInvalidData;
    }

    public boolean isDeleteInvalidData() {
        return deleteInvalidData;
    }
}
