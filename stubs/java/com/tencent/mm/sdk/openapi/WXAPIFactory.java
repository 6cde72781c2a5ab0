// Stand-in for the old WeChat open SDK factory (not served by any registry). Plain stand-in: an
// app id registers, but the WeChat app is never installed here, so no request is sent (a pay
// request stays unpaid).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private static final String TAG = "WXAPI";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new LocalWXAPI(appId);
    }

    private static class LocalWXAPI implements IWXAPI {

        private String appId;
        private boolean registered;

        LocalWXAPI(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean registerApp(String appId) {
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
            this.appId = appId;
            registered = true;
            return true;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (req == null || !registered || !req.checkArgs()) {
                return false;
            }
            Log.w(TAG, "WeChat is not installed, request type " + req.getType() + " of " + appId + " not sent");
            return false;
        }
    }
}
