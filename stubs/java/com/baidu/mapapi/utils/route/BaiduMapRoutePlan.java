// Stand-in for the Baidu map SDK call that opens a route in the map app (not served by any
// registry): starts the map app by its URI scheme; false when that did not work.
package com.baidu.mapapi.utils.route;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.OpenClientUtil;

public class BaiduMapRoutePlan {

    public static boolean openBaiduMapWalkingRoute(RouteParaOption option, Context context) {
        if (option == null || (option.startPoint == null && option.startName == null)
                || (option.endPoint == null && option.endName == null)) {
            return false;
        }
        String url = "baidumap://map/direction?origin=" + end(option.startPoint, option.startName)
                + "&destination=" + end(option.endPoint, option.endName) + "&mode=walking";
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(OpenClientUtil.MAP_APP_PACKAGE);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private static String end(LatLng point, String name) {
        StringBuilder sb = new StringBuilder();
        if (point != null) {
            sb.append("latlng:").append(point.latitude).append(',').append(point.longitude);
        }
        if (name != null) {
            if (sb.length() > 0) {
                sb.append('|');
            }
            sb.append("name:").append(Uri.encode(name));
        }
        return sb.toString();
    }
}
