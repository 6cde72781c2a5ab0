/*
 * Keeps plugin download bookkeeping in PrefsUtils' preferences. It holds a per-day counter that
 * gates downloads, plus each plugin type's saved version and diff flag under keys derived from the
 * type.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.ireader.plug.api.IreaderPlugApi;

public class PluginDownloadState {

    /**
     * 检查并递增下载次数
     * @return 是否可以下载
     */
    public static boolean checkAndIncrementDownloadTimes(Context context) {
        boolean bCanDownload = false;
        SharedPreferences prefs = PrefsUtils.getPreferences(context);
        SharedPreferences.Editor edit = prefs == null ? null : prefs.edit();
        // Without preferences the count cannot be tracked, so the download is refused.
        if(null == prefs || null == edit) {
            return false;
        }
        // 当前日期
        int curDate = DateFileUtils.getTodayDate();
        // 保存的日期
        int saveDate = prefs.getInt("KEY_CUR_DATE", 0);
        DebugLog.debug("plugin2 checkAndAdddDownloadTimes curDate: " + curDate + " savedDate: " + saveDate);

        // Dates are compared as yyyyMMdd ints. A first run reads 0, which never equals today, so
        // it takes the reset branch and is allowed.
        if (saveDate == curDate) {
            int times = prefs.getInt("KEY_PLUGIN_DOWNLOAD_TIMES", 0);
            DebugLog.debug("plugin2 checkAndAdddDownloadTimes times: " + times + " max: " + IreaderPlugApi.MAX_DOWNLOAD_TIMES);
            // 比较次数 下载总次数
            if (times < IreaderPlugApi.MAX_DOWNLOAD_TIMES) {
                edit.putInt("KEY_PLUGIN_DOWNLOAD_TIMES", ++times);
                edit.commit();
                bCanDownload = true;
            }
        } else {
            //日期不同时重置日期 及次数
            edit.putInt("KEY_CUR_DATE", curDate);
            edit.putInt("KEY_PLUGIN_DOWNLOAD_TIMES", 1);
            edit.commit();
            bCanDownload = true;
        }
        return bCanDownload;
    }


    /**
     * 保存插件版本和差分信息
     *
     * @param type    插件类型
     * @param version 插件版本
     * @param isDiff  是否是差分插件
     */
    public static void saveVersion(Context context, String type, int version, boolean isDiff) {
        // For type "abc" the keys are "abc_version" and "abc_isDiff". Each is committed by a
        // separate call.
        PrefsUtils.putInt(context, type + "_version", version);
        PrefsUtils.putBoolean(context, type + "_isDiff", isDiff);
    }


    public static boolean isDiff(Context context, String type) {
        return PrefsUtils.getBoolean(context, type + "_isDiff", false);
    }


    /**
     * 获取版本id
     */
    public static int getVersion(Context context, String type) {
        // Returns 0 when no version was saved or the context is null.
        return PrefsUtils.getInt(context, type + "_version", 0);
    }

}
