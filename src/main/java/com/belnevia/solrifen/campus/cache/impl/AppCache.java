package com.belnevia.solrifen.campus.cache.impl;

import com.module.basis.system.cache.db.BaseCache;

/**
 * 应用缓存数据操作类
 */
public class AppCache extends BaseCache {
}
