// Stand-in for the Baidu map SDK call that opens navigation in the map app (not served by any
// registry): starts the map app by its URI scheme, or throws when it is not installed.
package com.baidu.mapapi.navi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapNavigation {

    public static boolean openBaiduMapNavi(NaviParaOption option, Context context)
            throws BaiduMapAppNotSupportNaviException {
        if (option == null || option.endPoint == null) {
            throw new IllegalArgumentException("navigation end point not set");
        }
        if (OpenClientUtil.getBaiduMapVersion(context) == 0) {
            throw new BaiduMapAppNotSupportNaviException("map app not installed");
        }
        String url = "baidumap://map/navi?location=" + option.endPoint.latitude + "," + option.endPoint.longitude;
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(OpenClientUtil.MAP_APP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            throw new BaiduMapAppNotSupportNaviException("map app does not support navigation");
        }
    }
}
