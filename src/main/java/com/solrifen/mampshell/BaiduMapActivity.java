/*
 * Shows a map screen in one of two modes, chosen by the launching intent. With a "markersKey"
 * string array, it places one marker per entry and centres on the first. Otherwise it reads start
 * and end coordinates and asks the route planner for a walking route. A location client started in
 * onCreate feeds the lat and lon fields through the inner listener. The planner answers
 * asynchronously in onGetWalkingRouteResult, which draws the first route with custom start and end
 * pins, and onDestroy releases location, planner and map view in that order.
 */
package com.solrifen.mampshell;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.WalkingRouteOverlay;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends FragmentActivity implements
		OnGetRoutePlanResultListener {
	
	/**
	 * Both are assigned in initView after setContentView, and the drawing and route helpers rely
	 * on them being set.
	 */
	private MapView mapView;
	private BaiduMap mBaiduMap;
	
	/**
	 * Parallel arrays filled from markersKey, where index i of each describes the same marker;
	 * they start empty so drawImg draws nothing when no markers were passed.
	 */
	double[] lonArr = {};
	double[] latArr = {};
	String[] markTitleArr = {};
	
	 // 定位相关
    LocationClient mLocClient;
    public MyLocationListener myListener = new MyLocationListener();
    
    // 定位频率
    int updateLocationTime = 60 * 1000;
    /**
     * Latest fix written by MyLocationListener; it stays 0.0 until the first location callback
     * arrives.
     */
    double lon = 0.0;
    double lat = 0.0;
    
    // 步行路线规划相关  
    public RoutePlanSearch mSearch = null;  
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initMap only needs this Activity as a context, so it can run before super.onCreate,
		// while initView must follow setContentView because it looks up the map view in the
		// inflated layout.
		initMap();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_main);
		initView(); 
		
		// Each entry is read as "lon:lat:title"; for example "116.4:39.9:Home" gives
		// lonArr[i]=116.4, latArr[i]=39.9 and markTitleArr[i]="Home".
		String[] markersArr = getIntent().getStringArrayExtra("markersKey");
		if (markersArr != null) {
			lonArr = new double[markersArr.length];
			latArr = new double[markersArr.length];
			markTitleArr = new String[markersArr.length];
		 
			int len = markersArr.length;
			for (int i = 0; i < len; i++) {
				// A coordinate that is not a number becomes 0 through parseLocation rather than
				// stopping the loop.
				lonArr[i] = parseLocation(markersArr[i].split(":")[0]);
				latArr[i] = parseLocation(markersArr[i].split(":")[1]);
				markTitleArr[i] = markersArr[i].split(":")[2];
			}
			// drawImg centres the map on entry 0 when the array has at least one entry.
			drawImg();
		} else {
			// A missing extra and an unparsable one both yield 0, so an absent start or end
			// becomes the point (0, 0).
			double toLat = getIntent().getStringExtra("toLatKey")==null?0:parseLocation(getIntent().getStringExtra("toLatKey"));
			double toLon = getIntent().getStringExtra("toLonKey")==null?0:parseLocation(getIntent().getStringExtra("toLonKey"));
			double fromLat = getIntent().getStringExtra("fromLatKey")==null?0:parseLocation(getIntent().getStringExtra("fromLatKey"));
			double fromLon = getIntent().getStringExtra("fromLonKey")==null?0:parseLocation(getIntent().getStringExtra("fromLonKey"));
			
		 	// Arguments go destination first, then origin; walkingRoute puts them back into from
		 	// and to.
		 	walkingRoute(toLat, toLon, fromLat, fromLon);
		 	getIntent().getStringExtra("fromTitleKey");
		 	getIntent().getStringExtra("toTitleKey");
		}
	}
	
	/**
	 * Returns 0 for any parse failure, including null input, where parseDouble throws
	 * NullPointerException and it is caught here.
	 */
	private double parseLocation(String loc) {
		double parseLoc = 0;
		try {
			parseLoc = Double.parseDouble(loc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return parseLoc;
	}

	private void initMap() {
		// 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // Requests a new fix every updateLocationTime milliseconds, which is 60000 ms, or one
        // minute.
        option.setScanSpan(updateLocationTime);
        mLocClient.setLocOption(option);
        // Fixes then arrive in MyLocationListener until onDestroy stops the client.
        mLocClient.start();
	}
	
	private void initView() {
		mapView = (MapView)findViewById(R.id.baidu_mapView);
		mBaiduMap = mapView.getMap();
		// 地图初始化
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(12);
		// Sets zoom level 12 before any marker or route is drawn; a later route result replaces
		// this through zoomToSpan.
		mBaiduMap.setMapStatus(msu);
		
		// 初始化步行路线规划
		mSearch = RoutePlanSearch.newInstance();
		// Results of walkingSearch calls are delivered to this activity's onGetWalkingRouteResult.
		mSearch.setOnGetRoutePlanResultListener(this);
	}
	
	/**
	 * Adds a draggable marker at point with the given icon and title, stacked at z-index 14.
	 */
	private void drawOverlayItem(LatLng point, int resId,String title, String text, boolean cldraght) {
		BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(resId);
		MarkerOptions ooA = new MarkerOptions().position(point).icon(bdA)
				.zIndex(14).draggable(true).title(title).visible(true);
		
		mBaiduMap.addOverlay(ooA);
	}

	/**
	 * Only forwards to drawLine, and drawLines in turn forwards here.
	 */
	private void getPoints(LatLng startGP, LatLng endGp, int res) {  
        drawLine(startGP, endGp, res);  
    }
	
	/**
	 * Draws a straight three-pixel polyline between the two points in semi-transparent red, ARGB
	 * 0xAAFF0000.
	 */
	private void drawLine(LatLng pt1, LatLng pt2, int res) {
		// 构造线段的点坐标
		List<LatLng> points = new ArrayList<LatLng>();
		points.add(pt1);
		points.add(pt2);
		
		PolylineOptions mOverlayOptions = new PolylineOptions()
				.width(3)
				.color(0xAAFF0000)
				.points(points);
		mBaiduMap.addOverlay(mOverlayOptions);
	}
	
	private void drawLines(LatLng pt1, LatLng pt2, int res) {
		getPoints(pt1, pt2, res);
	}
	
	/**
	 * Pushes the given coordinates as the map's my-location data and animates the camera to centre
	 * on them; it does nothing until initView has set mapView.
	 */
	private void getMyLocation(double latitude, double longitude) {
		if (mapView != null) {
			MyLocationData locData = new MyLocationData.Builder()
	    	.direction(100).latitude(latitude)
	        .longitude(longitude).build();  
	        mBaiduMap.setMyLocationData(locData); 
	        
	        // 更新地图
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
			mBaiduMap.animateMapStatus(u);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The map view is resumed after the activity and paused before it.
		if (mapView != null)
			mapView.onResume();
	}

	@Override
	protected void onPause() {
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}
	
	/**
	 * Location is stopped first so no callback arrives during teardown; then the route planner is
	 * released, then the map view, and the activity last.
	 */
	@Override
	protected void onDestroy() {
		// 退出时停止定位
        if (mLocClient != null) mLocClient.stop();
        
        //最后要将路径规划finish掉
        mSearch.destroy(); 
		
		mapView.onDestroy();
		super.onDestroy();
		
	}
	
	
	/**
	 * 初始化数据设置点
	 * 
	 * @param lat
	 * @param lon
	 */
	private LatLng getGeoPoint(double lat, double lon) {
		return new LatLng(lat, lon);
	}
	
	/**
	 * Draws one marker per parsed entry, using latArr and lonArr at the same index; a two-entry
	 * array adds two markers and centres on the first.
	 */
	private void drawImg() {
		int len = lonArr.length;
		for (int i = 0; i < len; i++) {
			drawOverlayItem(getGeoPoint(latArr[i], lonArr[i]),
					 R.drawable.map_icon3, markTitleArr[i], "内容", false);
		}
		// An empty array skips centring and keeps the initial zoom-only status.
		if (len > 0)
			getMyLocation(latArr[0],lonArr[0]);
	}


	/**
     * 自定义步行路线起终点图标
     */
    class WalkingRouteMarkerOverlay  extends WalkingRouteOverlay {
    	
		public WalkingRouteMarkerOverlay (BaiduMap baiduMap) {
			super(baiduMap);
		}
		
		/**
         * 自定义起点
         */
		@Override
		public BitmapDescriptor getStartMarker() {
			// Replaces the overlay's default start icon with pin_start; getTerminalMarker does the
			// same for the end with pin_end.
			return BitmapDescriptorFactory.fromResource(R.drawable.pin_start);
		}

		/**
         * 自定义终点
         */
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return BitmapDescriptorFactory.fromResource(R.drawable.pin_end);
		}	
    }
    
    /*
     * 定位SDK监听函数
     */
    class MyLocationListener implements BDLocationListener {
        private MyLocationListener() {
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
			// Only stores the latest coordinates; the map is not moved here.
			lon = location.getLongitude();
			lat = location.getLatitude();
        }
    }

	@Override
	public void onGetDrivingRouteResult(DrivingRouteResult arg0) {
	}

	@Override
	public void onGetTransitRouteResult(TransitRouteResult arg0) {
	}

	@Override
	public void onGetWalkingRouteResult(WalkingRouteResult result) {
		// A missing result or any error code shows a short not-found toast and draws nothing.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {  
            Toast.makeText(BaiduMapActivity.this, "抱歉，未找到结果", Toast.LENGTH_SHORT)  
                    .show();  
            return;
        } 
		
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义，通过以下接口获取建议查询信息
            return;  
        }  
        
        if (result.error == SearchResult.ERRORNO.NO_ERROR) { 
		    // Only the first route line is drawn; the overlay adds it with the custom pins,
		    // handles marker clicks and fits the camera to the whole route.
		    WalkingRouteOverlay overlay = new WalkingRouteMarkerOverlay(mBaiduMap);
		    mBaiduMap.setOnMarkerClickListener(overlay);
		    overlay.setData(result.getRouteLines().get(0));
		    overlay.addToMap();
		    overlay.zoomToSpan();
        }
	}

	private void walkingRoute(double toLat, double toLon, double fromLat, double fromLon) {
		// 发起路线规划搜索
		PlanNode stNode = PlanNode.withLocation(new LatLng(fromLat,fromLon));
		PlanNode enNode = PlanNode.withLocation(new LatLng(toLat,toLon));
		mSearch.walkingSearch((new WalkingRoutePlanOption()).from(stNode)
				.to(enNode));
	}
    
}
