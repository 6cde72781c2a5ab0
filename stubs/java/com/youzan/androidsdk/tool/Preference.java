// Stand-in for the shop SDK (com.youzan.androidsdk.tool): the SDK's own preferences file, where the synced token lives.
package com.youzan.androidsdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

public final class Preference {
    private static final String FILE = "shop_sdk_prefs";
    private static SharedPreferences prefs;

    private Preference() {
    }

    /** Opens (again) the preferences file with the application context. */
    public static synchronized void renew(Context context) {
        if (context != null) {
            prefs = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        }
    }

    /** The file of the context's application (the one kept when no context is given). */
    static synchronized SharedPreferences get(Context context) {
        if (prefs == null || context != null) {
            renew(context);
        }
        return prefs;
    }

    public static String getString(Context context, String key) {
        SharedPreferences p = get(context);
        return p == null ? null : p.getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        SharedPreferences p = get(context);
        if (p != null) {
            p.edit().putString(key, value).apply();
        }
    }

    public static void remove(Context context, String... keys) {
        SharedPreferences p = get(context);
        if (p != null) {
            SharedPreferences.Editor editor = p.edit();
            for (String key : keys) {
                editor.remove(key);
            }
            editor.apply();
        }
    }
}
