/*
 * Wraps a location client that reports fixes to a single OnGeoLocationResult callback, and either
 * constructor configures the client and starts it at once. Successful GPS or network fixes are
 * passed on, and the client stops after the first one unless continuous updates were requested.
 * Listed error types are reported as null and always stop the client. onDestroy stops and detaches
 * the client, so later start and stop calls do nothing.
 */
package com.solrifen.mampshell;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import unnamed.DebugLog;

public class GeoLocationUtil implements BDLocationListener {

	private LocationClient locationClient = null;
	private Activity activity;
	private OnGeoLocationResult locationResult;
	private boolean keepUpdating;

	public GeoLocationUtil(Activity activity, int maximumAge, boolean enableHighAccuracy, int timeout,
			boolean isContinue, OnGeoLocationResult locationResult) {
		this.activity = activity;
		this.locationResult = locationResult;
		this.keepUpdating = isContinue;
		configureClient(maximumAge, enableHighAccuracy, timeout);
	}

	/**
	 * keepUpdating stays false here, so this client stops after its first successful fix despite
	 * the ten-hour scan span.
	 */
	public GeoLocationUtil(Activity activity, OnGeoLocationResult locationResult) {
		this.activity = activity;
		this.locationResult = locationResult;

		configureDefaultClient();
	}

	private void configureClient(int maximumAge, boolean enableHighAccuracy, int timeout) {
		locationClient = new LocationClient(activity);
		locationClient.registerLocationListener(this);

		LocationClientOption option = new LocationClientOption();

		// Negative values skip the setting and keep the client's default; for example, maximumAge
		// -1 sets no scan span and timeout -1 sets no timeout.
		if (maximumAge >= 0)
			option.setScanSpan(maximumAge);

		if (enableHighAccuracy) {
			option.setOpenGps(true);
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		} else {
			option.setOpenGps(false);
			option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
		}

		if (timeout >= 0)
			option.setTimeOut(timeout);

		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);

		startLocation();
	}

	private void configureDefaultClient() {
		locationClient = new LocationClient(activity);
		locationClient.registerLocationListener(this);

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(36000000); // 设置为10小时
		option.setIsNeedAddress(true);
		option.setNeedDeviceDirect(true);

		locationClient.setLocOption(option);
		startLocation();
	}

	public void startLocation() {
		if (locationClient != null) {
			// Start and stop failures are caught and only passed to DebugLog.i, so callers get no
			// error signal.
			try {
				locationClient.start();
			} catch (Exception e) {
				DebugLog.i("startLocation: " + e.getMessage());
			}
		}
	}

	public void stopLocation() {
		if (locationClient != null) {
			try {
				locationClient.stop();
			} catch (Exception e) {
				DebugLog.i("stopLocation: " + e.getMessage());
			}
		}
	}

	@Override
	public void onReceiveLocation(BDLocation bdLocation) {
		if (null == bdLocation)
			return;

		// Location types not listed in either group produce no callback and leave the client
		// running.
		switch (bdLocation.getLocType()) {
		case BDLocation.TypeGpsLocation :
		case BDLocation.TypeNetWorkLocation :
			if (locationResult != null)
				locationResult.getBDLocation(bdLocation);

			// With keepUpdating true, the client keeps delivering fixes at the scan span until
			// stopLocation or onDestroy.
			if (!keepUpdating)
				stopLocation();
			break;

		case BDLocation.TypeCriteriaException :
		case BDLocation.TypeNetWorkException :
		case 65 :
		case 66 :
		case BDLocation.TypeOffLineLocationFail :
		case 68 :
		case 162 :
		case 163 :
		case 164 :
		case 165 :
		case 166 :
		case BDLocation.TypeServerError :
			// Error cases hand null to the callback, so implementations must accept a null
			// location.
			if (locationResult != null)
				locationResult.getBDLocation(null);

			stopLocation();
			break;
		}

	}

	public void onDestroy() {
		if (locationClient != null) {
			stopLocation();
			locationClient.unRegisterLocationListener(this);
			// Nulling the client turns later startLocation and stopLocation calls into no-ops.
			locationClient = null;
		}
	}

	public interface OnGeoLocationResult {
		public void getBDLocation(BDLocation location);
	}
}
