/*
 * Gives a web page device location and map features. It gets the phone's position or city through
 * a LocationClient and passes it back by running a named JavaScript callback in the master's web
 * view. It also opens map or navigation screens from "lat:lon:title" strings. init must run first,
 * because every method uses the activity and master it stores. getMyLocation and getCityName share
 * one client and one listener field: each builds the client, installs its listener, then starts
 * it, and the first fix stops and drops the client.
 */
package com.solrifen.pluginimpl.compplugin;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.baidu.mapapi.utils.route.BaiduMapRoutePlan;
import com.baidu.mapapi.utils.route.RouteParaOption;
import com.solrifen.mampshell.BaiduMapActivity;
import com.belnevia.widget.dialog.CustomDialog;

public class BaiduLocationModule {
    // 百度地图导航
    public static final String toLatKey = "toLatKey";
    /**
     * These names are the Intent extra keys mapNavigation uses; each extra carries one field of a
     * lat:lon:title string as text.
     */
    public static final String toLonKey = "toLonKey";
    public static final String toTitleKey = "toTitleKey";
    public static final String fromLatKey = "fromLatKey";
    public static final String fromLonKey = "fromLonKey";
    public static final String fromTitleKey = "fromTitleKey";

    // 当前手机经纬度定位，并将定位结果返回给前端提供的方法
    private MyLocationResultListener resultLT;
    /**
     * Null means no request is active: initMyLocationClient creates the client and
     * unRegisterLocationListener clears it again.
     */
    private LocationClient mLocationClient;
    private MyLocationListener mLocationListener;

    /**
     * Set by init; supplies the web view for callbacks and the toast for failures.
     */
    private OldPluginPublic mMaster;
    private Activity mActivity;

    /**
     * Intent extra key for the marker array that mapShowAnnotations sends.
     */
    public static final String markersKey = "markersKey";

    // 定位相关
    public void initMyLocationClient() {
        // The null check makes repeat calls reuse a running client with its registered listener
        // and options, so a second request made before the first fix shares it.
        if (mLocationClient == null){

            // 初始化定位客户端
            mLocationClient = new LocationClient(mActivity.getApplication());

            // 实现监听回调接口
            mLocationListener = new MyLocationListener();

            // 注册定位监听
            mLocationClient.registerLocationListener(mLocationListener);

            // 初始化定位参数
            LocationClientOption option = new LocationClientOption();

            // 设置详细地址
            option.setAddrType("all");

            // 设置为BD09LL坐标
            option.setCoorType("bd09ll");

            // 设置定位参数
            mLocationClient.setLocOption(option);
        }
    }

    public void setMyLocationResultListener(MyLocationResultListener listener) {
        // Overwrites any earlier listener, and MyLocationListener reads this field when a fix
        // arrives, so only the most recent caller's callback runs.
        this.resultLT = listener;
    }

    /**
     * Does nothing when no client exists; afterwards startMyLocation is a no-op until
     * initMyLocationClient builds a new client.
     */
    public void unRegisterLocationListener() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(mLocationListener);
            mLocationClient.stop();
            mLocationClient = null;
        }
    }

    public void init(Activity activity, OldPluginPublic pluginPublic) {
        this.mActivity = activity;
        this.mMaster = pluginPublic;
    }

    /**
     * 获取当前手机的经纬度
     */
    public void getMyLocation(final String callback) {
        Log.d(OldPluginPublic.TAG, "getMyLocation-----------> ");

        // Order matters: startMyLocation skips a null client, and the listener must be in place
        // before start so the first fix reaches it.
        initMyLocationClient();

        setMyLocationResultListener(new MyLocationResultListener() {

            @Override
            public void locationResult(BDLocation location) {
                Log.d(OldPluginPublic.TAG, "locationResult-----------> ");

                if (location != null) {
                    // Stopping on the first fix makes each request one-shot; the next call builds
                    // a fresh client.
                    unRegisterLocationListener();

                    // The scaled double becomes text through Double.toString, which uses E
                    // notation at 10^7 or more, so a latitude near 39.9 reaches the page as
                    // something like "3.99E7".
                    final double locationX = location.getLatitude() * 1000000;
                    final double locationY = location.getLongitude() * 1000000;
                    // WebView calls must run on the UI thread, so the script is posted there.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mMaster.systemWebView.loadUrl("javascript:"+ callback + "('" +  locationX + "','" + locationY + "')");
                        }
                    });
                } else {
                    mMaster.showToast("定位失败");
                }
            }

            @Override
            public void locationError() {
                // Unlike a fix, an error leaves the client registered and never calls the
                // JavaScript callback.
                mMaster.showToast("定位失败");
            }
        });

        startMyLocation();
    }

    /**
     * 获取当前定位所在的城市名称，并通过回调返回给前端
     */
    public void getCityName(final String callback) {
        Log.d(OldPluginPublic.TAG, "getCityCode-----------> ");

        initMyLocationClient();

        setMyLocationResultListener(new MyLocationResultListener() {

            @Override
            public void locationResult(BDLocation location) {
                if (location != null) {
                    unRegisterLocationListener();

                    final String cityName = location.getCity();
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // String.valueOf turns a missing city into the text "null", which then
                            // reaches the page quoted as 'null'.
                            mMaster.systemWebView.loadUrl("javascript:"+ callback + "(" +  toJsStringLiteral(String.valueOf(cityName)) + ")");
                        }
                    });
                    Log.d(OldPluginPublic.TAG, "cityCode=  " + cityName);
                } else {
                    Log.e(OldPluginPublic.TAG, "location=  null ");
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Failure sends the string 'null', the same value a missing city name
                            // produces above.
                            mMaster.systemWebView.loadUrl("javascript:"+ callback + "('null')");
                        }
                    });
                }
            }

            @Override
            public void locationError() {
                Log.e(OldPluginPublic.TAG, "locationError");
                // Unlike getMyLocation, an error still calls the page back; the client stays
                // registered.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mMaster.systemWebView.loadUrl("javascript:" + callback +  "('null')");
                    }
                });

            }
        });

        startMyLocation();
    }

    /**
     * 打开百度地图页面进行导航
     * lineTo 为目的地，lineFrom 为起点，格式均为 纬度:经度:标题
     */
    public void mapNavigation(String lineFrom, String lineTo) {
        // 目的地
        String toLat = lineTo.split(":")[0];
        // Each string is split on ':', so "39.9:116.4:Home" yields 39.9, 116.4 and Home. Fewer
        // than three parts throws ArrayIndexOutOfBoundsException, and a title containing ':' is
        // cut at that colon. Coordinates are passed on as unparsed text.
        String toLon = lineTo.split(":")[1];

        // 起点
        String fromLat = lineFrom.split(":")[0];
        String fromLon = lineFrom.split(":")[1];

        // 目的地与起点标题
        String toTitle = lineTo.split(":")[2];
        String fromTitle = lineFrom.split(":")[2];

        Intent intent = new Intent();
        intent.setClass(mActivity, BaiduMapActivity.class);
        intent.putExtra(toLatKey, toLat);
        intent.putExtra(toLonKey, toLon);
        intent.putExtra(toTitleKey, toTitle);
        intent.putExtra(fromLatKey, fromLat);
        intent.putExtra(fromLonKey, fromLon);
        intent.putExtra(fromTitleKey, fromTitle);

        mActivity.startActivity(intent);
    }

    /**
     * 调起百度地图app进行导航操作
     * 未安装百度地图或版本过低时提示安装
     */
    public void naviNavigation(String lineFrom, String lineTo) {
        // 目的地
        double toLat = Double.parseDouble(lineTo.split(":")[0]);
        // parseDouble throws NumberFormatException for non-numeric parts; this happens before the
        // try, so it reaches the caller.
        double toLon = Double.parseDouble(lineTo.split(":")[1]);

        // 起点
        double fromLat = Double.parseDouble(lineFrom.split(":")[0]);
        double fromLon = Double.parseDouble(lineFrom.split(":")[1]);

        // 目的地与起点标题
        String toTitle = lineTo.split(":")[2];
        String fromTitle = lineFrom.split(":")[2];

        // 构建导航参数对象
        NaviParaOption para = new NaviParaOption()
                .startPoint(new LatLng(fromLat, fromLon))
                .startName(fromTitle)
                .endPoint(new LatLng(toLat, toLon))
                .endName(toTitle);

        // 构建步行路线导航参数对象
        RouteParaOption param = new RouteParaOption()
                .startPoint(new LatLng(fromLat, fromLon))
                .startName(fromTitle)
                .endPoint(new LatLng(toLat, toLon))
                .endName(toTitle);

        // 调起百度地图app进行导航操作
        try {
            // A nonzero version opens the walking route. Otherwise openBaiduMapNavi is tried, and
            // a BaiduMapAppNotSupportNaviException from it leads to the install prompt below.
            if (OpenClientUtil.getBaiduMapVersion(mActivity) != 0) {
                BaiduMapRoutePlan.openBaiduMapWalkingRoute(param, mActivity);
            } else {
                BaiduMapNavigation.openBaiduMapNavi(para, mActivity);
            }
        } catch (BaiduMapAppNotSupportNaviException e) {
            e.printStackTrace();
            CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
            builder.setTitle("提示");
            builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Starts getting the latest map app.
                    OpenClientUtil.getLatestBaiduMapApp(mActivity);
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            // Any other failure is only printed; the user sees nothing.
            e.printStackTrace();
        }
    }

    /**
     * 百度地图模式展示(海量点标注)
     */
    @JavascriptInterface
    public void mapShowAnnotations(String[] markers) {
        // Only a null array shows the toast; an empty array still opens the map screen.
        if (null!=markers) {

            Intent intent = new Intent();
            intent.setClass(mActivity, BaiduMapActivity.class);
            intent.putExtra(markersKey, markers);
            mActivity.startActivity(intent);
        }else {
            mMaster.showToast("无覆盖物");
        }
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // The catch also absorbs the NullPointerException thrown when no result listener has
            // been set; errors are logged, not rethrown.
            try {
                // Receive Location
                if(location != null) {
                    // Non-null fixes go to locationResult, null ones to locationError, so
                    // locationResult here never receives null.
                    resultLT.locationResult(location);
                } else {
                    resultLT.locationError();
                }
            } catch (Exception e) {
                Log.e(OldPluginPublic.TAG, "MyLocationListener ee-> " + e.getMessage());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * 设置监听回调
     */
    public interface MyLocationResultListener {
        void locationResult(BDLocation location);
        void locationError();
    }

    private static String toJsStringLiteral(String value) {
        StringBuilder sb = new StringBuilder("'");
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.append('\'').toString();
    }

    /**
     * Does nothing without a client. requestLocation asks for a fix right after start, and the
     * result arrives through MyLocationListener.
     */
    public void startMyLocation() {
        if (mLocationClient != null){
            // 启动定位
            mLocationClient.start();
            mLocationClient.requestLocation();
        }
    }
}
