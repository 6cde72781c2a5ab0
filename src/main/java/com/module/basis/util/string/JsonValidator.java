package com.module.basis.util.string;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * 判断文本是否是完整的JSON对象或数组
 */
public class JsonValidator {

    public boolean validate(String input) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        String text = input.trim();
        return JSON.isValidObject(text) || JSON.isValidArray(text);
    }
}
