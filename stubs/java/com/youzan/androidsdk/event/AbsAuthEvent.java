// Stand-in for the shop SDK (com.youzan.androidsdk.event): the page asks for the user ({"need_login":bool}).
package com.youzan.androidsdk.event;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsAuthEvent implements Event {
    public static final String NAME = "getUserInfo";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        boolean needLogin = false;
        if (data != null) {
            try {
                needLogin = new JSONObject(data).optBoolean("need_login", false);
            } catch (JSONException ignored) {
            }
        }
        call(context, needLogin);
    }

    public abstract void call(Context context, boolean needLogin);
}
