/*
 * Registers and unregisters the device with two push services, the Tencent XG push SDK and JPush,
 * using values held in the shared-preference cache. initPush and exitPush each call the two
 * service-specific methods in the same order, XG first. XG registration uses an account built from
 * the cached tenant code and open id. JPush is started and given tags and an alias only when
 * cached tags exist. Results are only logged.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.bean.XGTag;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 推送管理类
 */
public class PushManagerHelper {

    public static void initPush() {
        initXGPush();
        initJPush();
    }

    public static void exitPush() {
        exitXGPush();
        exitJPush();
    }

    private static void initXGPush() {

        Context context = UIUtils.getContext();
        if (LogUtil.DEBUG_MODE){
            XGPushConfig.enableDebug(context, true);
            LogUtil.d("初始化信鸽推送");
        }
        // With an empty open id, XG registers with an empty account. Otherwise the account is the
        // cached tenant info's code followed directly by the open id, e.g. T1 and abc give T1abc,
        // so tenant info must be cached and parseable whenever an open id exists.
        String openId = CacheFactory.loadSpCache("open_id", String.class, "");
        XGPushManager.registerPush(context, TextUtils.isEmpty(openId) ? "" : JSON.parseObject(CacheFactory.loadSpCache("tenant_info", String.class, ""), TenantInfo.class).getTenantCode() + openId, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                LogUtil.d("信鸽推送注册成功，deviceToken:" + data.toString());
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                LogUtil.d("初始化信鸽推送失败 reason:" + data + " " + errCode + " " + msg);
            }
        });
    }

    private static void exitXGPush() {
        if (LogUtil.DEBUG_MODE) {
            LogUtil.d("注销信鸽推送");
        }
        XGPushManager.unregisterPush(UIUtils.getContext());
    }

    private static void initJPush() {

        Context context = UIUtils.getContext();
        if (LogUtil.DEBUG_MODE) {
            JPushInterface.setDebugMode(true);
            LogUtil.d("初始化极光推送");
        }

        // JPush is initialised only when cached tags exist; without them, neither tags nor alias
        // are set.
        String xgTags = CacheFactory.loadSpCache("xg_tag", String.class, "");
        if (!TextUtils.isEmpty(xgTags)) {
            JPushInterface.init(context);
            List<XGTag> xgTagList = JSON.parseArray(xgTags, XGTag.class);
            Set<String> tagSet = new LinkedHashSet<String>();
            if (xgTagList != null) {
                for (XGTag xgTag : xgTagList) {
                    // Hyphens in each group id become underscores, e.g. a-b-c becomes a_b_c. The
                    // LinkedHashSet drops duplicates and keeps first-seen order.
                    tagSet.add(xgTag.groupId.replace("-","_"));
                }
                // Tags are set only when the cached JSON parses to a list, but the alias below is
                // set either way.
                JPushInterface.setTags(context, tagSet, new TagAliasCallback() {
                    @Override
                    public void gotResult(int code, String alias, Set<String> tags) {
                        switch (code) {
                            case 0:
                                LogUtil.d("极光推送设置tags:" + "Set tag and alias success");
                                break;

                            default:
                                break;
                        }

                    }
                });
            }
            // The alias is the cached user id with the same hyphen-to-underscore change.
            JPushInterface.setAlias(context, CacheFactory.loadSpCache("user_id", String.class, "").replace("-","_"), new TagAliasCallback() {
                @Override
                public void gotResult(int code, String alias, Set<String> tags) {
                    LogUtil.d("极光推送设置setAlias:" + code + "---" + alias);
                }
            });
        }
    }

    private static void exitJPush() {
        if (LogUtil.DEBUG_MODE) {
            LogUtil.d("注销极光推送");
        }
        Context context = UIUtils.getContext();
        // Unregistering clears the tags with an empty set and the alias with an empty string.
        JPushInterface.setTags(context, new LinkedHashSet<String>(), null);
        JPushInterface.setAlias(context, "", new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                LogUtil.d("极光推送设置setAlias:" + code + "---" + alias);
            }
        });
    }
}
