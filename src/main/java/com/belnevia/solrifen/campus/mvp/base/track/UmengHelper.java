/*
 * Static wrapper over Umeng's MobclickAgent. init turns off automatic activity duration tracking,
 * so pages are counted only through the manual start and end calls below, each keyed by the class
 * name of the context or fragment. trackNative sends custom events, with a property map when
 * arguments are given.
 */
package com.belnevia.solrifen.campus.mvp.base.track;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计封装
 */
public class UmengHelper {
    public static final String EVENT_ENTER_APP = "enterApp";

    public static void init() {
        // 关闭自动统计Activity页面
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onDestroy(Context paramContext) {
    }

    public static void onResume(Context context) {
        // Activities report both a page start and the session resume; fragments report only page
        // start and end.
        MobclickAgent.onPageStart(context.getClass().toString());
        MobclickAgent.onResume(context);
    }

    /**
     * 手动统计页面结束
     *
     * @param context
     */
    public static void onPause(Context context) {
        MobclickAgent.onPageEnd(context.getClass().toString());
        MobclickAgent.onPause(context);
    }

    /**
     * Fragment 页面开始统计
     */
    public static void onResumeByFragment(Fragment fragment) {
        MobclickAgent.onPageStart(fragment.getClass().toString());
    }

    public static void onPauseByFragment(Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().toString());
    }


    public static void trackJS(String eventId, String... args) {
    }

    /**
     * 原生事件统计
     */
    public static void trackNative(String eventId, String... args) {
        try {
            // Null or empty event ids are dropped without sending.
            if (TextUtils.isEmpty(eventId)) {
                return;
            }
            // Only EVENT_ENTER_APP maps arguments to properties, and it needs at least three; with
            // fewer, the index exception is caught and no event is sent. Any other id with
            // arguments sends an empty map.
            if (args != null && args.length > 0) {
                Map<String, String> items = new HashMap<>();
                switch (eventId) {
                    case EVENT_ENTER_APP:
                        items.put("触发页面", args[0]);
                        items.put("应用ID", args[1]);
                        items.put("应用名称", args[2]);
                        break;
                }

                MobclickAgent.onEvent(UIUtils.getContext(), eventId, items);
            } else {
                MobclickAgent.onEvent(UIUtils.getContext(), eventId);
            }
        } catch (Exception e) {
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
        }
    }

}
