/*
 * Asks the Baidu location SDK for the device position and passes the resolved city to a callback.
 * The constructor builds a LocationClient on the application context, registers this object as its
 * listener, and sets high-accuracy mode, bd09ll coordinates and address lookup. It then starts the
 * client at once. Results arrive in onReceiveLocation. A GPS or network fix stores the city, hands
 * it to the callback, tracks a refresh-location event with the fix's longitude and latitude, and
 * stops the client. Every other result type only blanks the city.
 */
package com.belnevia.solrifen.user.utils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.log.LogUtil;
import com.belnevia.solrifen.campus.mvp.base.track.shence.RefreshLocationEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;

/**
 * 百度地图定位服务工具类
 */
public class LocationUtil implements BDLocationListener {

    /**
     * City from the last GPS or network fix. Any other result type resets it to "". It stays null
     * until the first callback.
     */
    private String city;

    private LocationClient locationClient = null;

    private onLocationChanger locationChanger;

    /**
     * Called only for GPS or network fixes, with the city the SDK returned.
     */
    public interface onLocationChanger{
        void setCity(String pCity);
    }

    public LocationUtil(onLocationChanger pLocationChanger) {
        locationChanger = pLocationChanger;
        initLocation();
    }

    private void initLocation(){
        // Built on the application context rather than a caller's context, so the client does not
        // keep any screen alive.
        locationClient = new LocationClient(BasisApplication.getApplication());
        // 包含定位信息的监听函数
        locationClient.registerLocationListener(this);
        // 定位的相关配置
        LocationClientOption option = new LocationClientOption();
        // 可选，设置定位模式，默认高精度
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 可选，设置返回经纬度坐标类型，默认gcj02
        option.setCoorType("bd09ll");
        // 可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(36000000);
        // 可选，设置是否需要地址信息，默认不需要
        option.setIsNeedAddress(true);
        // 可选，设置是否需要设备方向结果
        option.setNeedDeviceDirect(true);

        // The options must be applied before start() below so the first request uses them. The
        // scan span set above is 36,000,000 ms, which is 10 hours between requests.
        locationClient.setLocOption(option);

        // Requests begin as soon as the object is constructed, and the callback may fire any time
        // after that.
        startLocation();
    }

    /**
     * Failures from start() are only logged, so the caller gets no signal that no location will
     * arrive.
     */
    public void startLocation(){
        if (locationClient != null) {
            try {
                locationClient.start();
            } catch (Exception ex) {
                // 捕获异常后打印忽略
                LogUtil.w("startLocation: " + ex.getMessage());
            }
        }
    }

    public void stopLocation(){
        if (locationClient != null) {
            try {
                locationClient.stop();
            } catch (Exception ex) {
                // 捕获异常后打印忽略
                LogUtil.w("stopLocation: " + ex.getMessage());
            }
        }
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // A null location is ignored and city keeps its previous value.
        if (location != null) {
            switch (location.getLocType()) {
                case BDLocation.TypeGpsLocation:
                case BDLocation.TypeNetWorkLocation:
                    city = location.getCity();
                    if(locationChanger != null){
                        locationChanger.setCity(city);
                    }
                    //神策埋点统计
                    ShenCeHelper.track(ShenCeEvent.REFRESH_LOCATION.getActionName(),
                            new RefreshLocationEventProperty(location.getLongitude(),location.getLatitude()).toJsonObject());

                    // Stopping after the first usable fix ends further requests until
                    // startLocation() is called again.
                    stopLocation();
                    break;
                // Every listed error type, the bare numeric types and any unknown type take this
                // branch. The city is set to "", the callback is not called and the client keeps
                // running.
                case BDLocation.TypeCriteriaException:
                case BDLocation.TypeNetWorkException:
                case 65:
                case 66:
                case BDLocation.TypeOffLineLocationFail:
                case 68:
                case 162:
                case 163:
                case 164:
                case 165:
                case 166:
                case BDLocation.TypeServerError:
                default:
                    city = "";
                    break;
            }
        }
    }
}
