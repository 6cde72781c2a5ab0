package com.module.basis.comm;

import java.util.List;

/**
 * JSON 转换
 */
public interface FormatComm {

    <T> T parseObject(String json, Class<T> clazz);

    <T> List<T> parseArray(String json, Class<T> clazz);

    String convertJson(Object object);
}
