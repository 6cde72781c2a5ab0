/*
 * Shows a company's address on a Baidu map and offers to open it in an installed map app. The
 * company arrives as a parcelable intent extra. onCreate geocodes its city and full address, and
 * the geocoder callback stores the coordinates in mLatLng, centres the map there and adds a
 * marker. The title bar's right action builds a geo: view intent from the address, lists the
 * activities that can handle it in a sheet dialog, and starts the one the user picks. The map view
 * and geocoder follow the activity lifecycle through onResume, onPause and onDestroy.
 */
package com.belnevia.solrifen.plus.ui.job.map;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.module.basis.ui.view.widget.IosStyleSheetDialog;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;
import com.belnevia.solrifen.plus.model.CompanyDetail;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ActivityResolver;
import unnamed.DebugLog;

public class LocationMapActivity extends MvpActivity {
    /**
     * Intent extra key under which callers pass the CompanyDetail to show.
     */
    public static final String COMPANY = "company";
    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.map_view)
    MapView mapView;

    BaiduMap baiduMap;

    CompanyDetail companyDetail;

    GeoCoder geoCoder;

    /**
     * Null until the first successful geocode result; baiduNavi and gaodeNavi read it without a
     * check, so they depend on that result having arrived.
     */
    LatLng mLatLng;

    /**
     * Built on the first right-action click that finds at least one handler, then reused, so
     * mResolveInfoList keeps the apps found at that moment.
     */
    IosStyleSheetDialog mSheetDialog;

    List<ResolveInfo> mResolveInfoList;

    /**
     * Treats an app as installed when its private data directory exists; for "com.baidu.BaiduMap"
     * it checks the path "/data/data/com.baidu.BaiduMap".
     */
    private boolean isAvailable(String app) {
        String path = "/data/data/" + app;
        return new File(path).exists();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location_map);

        // bind by butter knife
        ButterKnife.bind(this);

        // 隐藏缩放控件
        mapView.showZoomControls(false);
        // 不显示比例尺
        mapView.showScaleControl(false);

        baiduMap = mapView.getMap();
        // 地图模式为矢量图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);


        companyDetail = getIntent().getParcelableExtra(COMPANY);


        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
                // A null result or any error code leaves mLatLng unchanged and adds nothing to the
                // map.
                if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    DebugLog.d("GeoCodeResult", geoCodeResult.getAddress() + "--"
                            + geoCodeResult.getLocation().toString());

                    mLatLng = geoCodeResult.getLocation();

                    // The centring and the zoom level of 18 are applied together in one animated
                    // move.
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(mLatLng,
                            18.0f));
                    BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                            .fromResource(R.drawable.map_icon3);
                    MarkerOptions options = new MarkerOptions()
                            .position(mLatLng)
                            .icon(mCurrentMarker);
                    baiduMap.addOverlay(options);
                }

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }
        });
        // 发起地理编码检索
        if (! TextUtils.isEmpty(companyDetail.getCity()) && ! TextUtils.isEmpty(companyDetail.getFullAddress())) {
            // Geocoding is requested only when both city and full address are non-empty; otherwise
            // the map keeps its default view with no marker and mLatLng stays null.
            geoCoder.geocode(new GeoCodeOption().city(
                    companyDetail.getCity()).address(companyDetail.getFullAddress()));
        }


        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                // The % is escaped first so that the % in the later %23, %26 and %2B codes is not
                // escaped again; the address "A#1&B" becomes "geo:0,0?q=A%231%26B". A null address
                // becomes the text "null" through String.valueOf.
                Uri geoUri = Uri.parse("geo:0,0?q="+String.valueOf(companyDetail.getFullAddress())
                        .replace("%", "%25").replace("#", "%23").replace("&", "%26").replace("+", "%2B"));
                Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);

                // Handlers are queried only while no dialog exists; when the query comes back
                // empty the dialog stays null, so the next click queries again.
                if (mSheetDialog == null) {
                    // 获取地图软件信息
                    mResolveInfoList = ActivityResolver.queryActivities(LocationMapActivity.this, intent);

                    if (mResolveInfoList.size() == 0) {
                        toast("您还没有安装任何地图软件");
                    } else {


                        // Labels are added in the same order as mResolveInfoList so that a sheet
                        // position maps back to its ResolveInfo.
                        List<String> appLabelList = new ArrayList<>(mResolveInfoList.size());
                        for (ResolveInfo resolveInfo : mResolveInfoList) {
                            appLabelList.add(ActivityResolver.getAppName(LocationMapActivity.this, resolveInfo
                                    .activityInfo.processName));
                        }

                        mSheetDialog = new IosStyleSheetDialog(appLabelList, "导航", new IosStyleSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // Sheet positions are shifted down by one, so which = 1 selects
                                // mResolveInfoList.get(0); positions past the end of the list
                                // start nothing.
                                int appIndex = which - 1;

                                if (appIndex < mResolveInfoList.size()) {
                                    // A fresh intent restricted with setPackage to the chosen
                                    // entry's process name, so only that app's activities can
                                    // handle it.
                                    Intent intent = new Intent(Intent.ACTION_VIEW, geoUri);
                                    intent.setPackage(mResolveInfoList.get(appIndex).activityInfo.processName);
                                    intent.addCategory(Intent.CATEGORY_DEFAULT);

                                    startActivity(intent);
                                }

                            }
                        });

                        mSheetDialog.show();
                    }
                } else {
                    mSheetDialog.show();
                }

            }
        });

    }

    private void baiduNavi() {
        if (isAvailable("com.baidu.BaiduMap")) {
            // Builds the navigation URL from mLatLng; latitude 30.5 and longitude 114.3 give
            // "location=30.5,114.3".
            String url = "baidumap://map/navi?location=" + mLatLng.latitude + "," + mLatLng.longitude + "&type=TIME";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.baidu.BaiduMap");

            startActivity(intent);
        } else {
            toast("您尚未安装百度地图");
        }
    }

    private void gaodeNavi() {
        if (isAvailable("com.autonavi.minimap")) {
            // Latitude and longitude go in separate parameters; 30.5 and 114.3 give
            // "&lat=30.5&lon=114.3".
            String url = "androidamap://navi?sourceApplication=今日校园"
                    + "&lat=" + mLatLng.latitude + "&lon=" + mLatLng.longitude
                    + "&dev=1&style=0";
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setPackage("com.autonavi.minimap");

            startActivity(intent);
        } else {
            toast("您尚未安装高德地图");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the map view follows the activity's visible state.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // activity 销毁时同时销毁地图控件
        geoCoder.destroy();
        // The geocoder is released before the map view.
        mapView.onDestroy();
    }
}
