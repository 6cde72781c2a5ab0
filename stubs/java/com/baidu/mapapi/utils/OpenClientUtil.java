// Stand-in for the Baidu map SDK helper that looks for the map app (not served by any registry).
package com.baidu.mapapi.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class OpenClientUtil {

    public static final String MAP_APP_PACKAGE = "com.baidu.BaiduMap";

    /** The installed map app's version code, 0 when it is not installed. */
    public static int getBaiduMapVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(MAP_APP_PACKAGE, 0);
            return info.versionCode == 0 ? 1 : info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Opens the map app's page in an app store. */
    public static void getLatestBaiduMapApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + MAP_APP_PACKAGE));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no app store on this device
        }
    }
}
