// Stand-in for the shop SDK (com.youzan.androidsdk.event): the page wants a file ({"request_code":int,"accept":"image/*"}).
package com.youzan.androidsdk.event;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbsChooserEvent implements Event {
    public static final String NAME = "chooser";

    @Override
    public String subscribe() {
        return NAME;
    }

    @Override
    public void call(Context context, String data) {
        int requestCode = 0;
        String accept = null;
        if (data != null) {
            try {
                JSONObject json = new JSONObject(data);
                requestCode = json.optInt("request_code", 0);
                accept = json.optString("accept", null);
            } catch (JSONException ignored) {
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(accept) ? "*/*" : accept);
        call(context, Intent.createChooser(intent, null), requestCode);
    }

    public abstract void call(Context context, Intent intent, int requestCode) throws ActivityNotFoundException;
}
