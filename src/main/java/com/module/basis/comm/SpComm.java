package com.module.basis.comm;

/**
 * 按类型读写SharedPreferences
 */
public interface SpComm {

    <T> T loadSpCache(String key, Class<T> clazz, T defaultObject);

    void refreshSpCache(String key, Class clazz, Object value);
}
