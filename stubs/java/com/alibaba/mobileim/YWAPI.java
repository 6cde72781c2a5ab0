// Stand-in for the IM SDK (com.alibaba.mobileim): sets the IM service up and hands out one kit per account.
// The kits of one process form the in-memory IM service: a message to another account reaches its kit.
package com.alibaba.mobileim;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.mobileim.channel.IMChannel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class YWAPI {

    private static String sAppKey;
    private static final Map<String, YWIMKit> KITS = new LinkedHashMap<>();

    public static void init(Application application, String appKey) {
        IMChannel.setApplication(application);
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    /**
     * The kit of an account (made on first use); an empty app key means the one given to init.
     */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            appKey = sAppKey;
        }
        String key = appKey + "/" + userId;
        YWIMKit kit = KITS.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            KITS.put(key, kit);
        }
        return kit;
    }

    public static synchronized List<YWIMKit> getIMKits() {
        return new ArrayList<>(KITS.values());
    }
}
