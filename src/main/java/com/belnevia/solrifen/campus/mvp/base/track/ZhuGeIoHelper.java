package com.belnevia.solrifen.campus.mvp.base.track;

import android.text.TextUtils;

import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;

/**
 * 诸葛统计封装：没有单独的统计服务，事件统一交给 ShenCeHelper 发送
 */
public class ZhuGeIoHelper {

    /**
     * H5 页面的事件，properties 为 JSON 字符串
     */
    public static void trackJS(String eventName, String properties) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        if (TextUtils.isEmpty(properties)) {
            ShenCeHelper.track(eventName);
        } else {
            ShenCeHelper.trackJS(eventName, properties);
        }
    }

    /**
     * 原生事件
     */
    public static void trackNative(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return;
        }
        ShenCeHelper.track(eventName);
    }
}
