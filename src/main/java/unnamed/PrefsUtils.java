/*
 * Reads and writes ints and booleans in one private preferences file, opening it through
 * openPreferences on every call. A null context makes reads return the default value and makes
 * writes do nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    public static SharedPreferences.Editor getEditor(Context context) {
        SharedPreferences pref = openPreferences(context, false);
        // Returns null when the context is null, which lets callers skip the write.
        return pref == null ? null : pref.edit();
    }

    public static SharedPreferences getPreferences(Context context) {
        return PrefsUtils.openPreferences(context, false);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = PrefsUtils.getPreferences(context);
        return sp != null ? sp.getInt(key, defValue) : defValue;
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = PrefsUtils.getPreferences(context);
        return sp != null ? sp.getBoolean(key, defValue) : defValue;
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = PrefsUtils.getEditor(context);

        if (edit != null) {
            edit.putInt(key, value);
            // commit() writes synchronously on the calling thread, and its boolean result is
            // ignored here.
            edit.commit();
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = PrefsUtils.getEditor(context);

        if (edit != null) {
            edit.putBoolean(key, value);
            edit.commit();
        }
    }

    /**
     * getEditor and getPreferences both pass false here. The file is always opened in MODE_PRIVATE
     * under one fixed name.
     */
    public static SharedPreferences openPreferences(Context context, boolean isHostProcess) {
        if (context == null)
            return null;

        return context.getSharedPreferences("com.zhangyue.iReaderPlugSdk", Context.MODE_PRIVATE);
    }
}
