package com.module.basis.system.cache.db;

/**
 * 数据缓存的类型描述：缓存类型、默认key、有效时长（秒），以及过期数据的处理方式
 */
public class DataCacheKey {
    /** 缓存类型（表中的type列） */
    private int type;
    /** 默认key，查询或写入时没有给key就用它 */
    private String key;
    /** 有效时长，单位秒 */
    private long cacheTime;
    /** 读取时遇到的过期数据（useInvalidData为true时记录） */
    private String invalidData;
    /** 是否记录过期数据 */
    private boolean usedInvalidData;
    /** 是否删除过期数据 */
    private boolean deleteInvalidData;

    public DataCacheKey(int type, String key, long cacheTime, String invalidData, boolean usedInvalidData, boolean deleteInvalidData) {
        this.type = type;
        this.key = key;
        this.cacheTime = cacheTime;
        this.invalidData = invalidData;
        this.usedInvalidData = usedInvalidData;
        this.deleteInvalidData = deleteInvalidData;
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

    public String getInvalidData() {
        return invalidData;
    }

    public void setInvalidData(String invalidData) {
        this.invalidData = invalidData;
    }

    public boolean isUsedInvalidData() {
        return usedInvalidData;
    }

    public boolean isDeleteInvalidData() {
        return deleteInvalidData;
    }
}
