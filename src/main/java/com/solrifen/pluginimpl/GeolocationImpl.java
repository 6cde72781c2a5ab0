/*
 * Bridges page location requests to a location helper and to the map SDK's keyword suggestion
 * search, and answers through Cordova callback contexts. execute picks a branch by action name.
 * Location branches first check both location permissions; if either is missing they request them
 * and leave the reply to onRequestPermissionResult. One-shot position and address requests each
 * reuse a helper built on the first call and reply through a field holding the latest context for
 * that action. The watch helper captures its register call's context and keeps it open for
 * repeated updates, and onDestroy releases whichever helpers exist.
 */
package com.solrifen.pluginimpl;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.solrifen.mampshell.GeoLocationUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.LOG;
import org.apache.cordova.PermissionHelper;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeolocationImpl extends CordovaPlugin {

	/**
	 * Log tag, used when a permission is denied.
	 */
	String TAG = "GeolocationImpl";
	private GeoLocationUtil locationUtil;//单次定位
	private GeoLocationUtil registerLocationClient;//注册定位
	private GeoLocationUtil addressLocationUtil;//单次地址信息
	/**
	 * Context of the most recent execute call of any action. onRequestPermissionResult replies
	 * through it, so a permission answer goes to whichever call came last.
	 */
	private CallbackContext callbackContext;
	/**
	 * Overwritten on each getCurrentPosition call. The listener, built once, reads this field when
	 * a result arrives instead of capturing a context, so overlapping requests are all answered
	 * through the newest one.
	 */
	private CallbackContext positionCallbackContext;
	/**
	 * Same scheme as positionCallbackContext, for getCurrentAddress.
	 */
	private CallbackContext addressCallbackContext;
	/**
	 * Replaced on every getSuggestionAddress call, and the previous instance is destroyed first.
	 */
	private SuggestionSearch mSuggestionSearch;
	private Activity activity;
	/**
	 * Both coarse and fine location: hasPermisssion requires each one, and every request asks for
	 * the two together.
	 */
	String[] permissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };

	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		activity = this.cordova.getActivity();
	}

	/**
	 * Every branch first stores the incoming context in the shared field. Location and suggestion
	 * callbacks reply through the context kept for their own action, so a result goes to the
	 * latest call of that action.
	 */
	@Override
	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		boolean result = true;
		this.callbackContext = callbackContext;
		// When both permissions are already held, replies OK at once; otherwise the reply comes
		// later from onRequestPermissionResult.
		if (action.equals("getPermission")) {
			if (!hasPermisssion()) {
				// Request code 0 is not checked by onRequestPermissionResult, which answers any
				// code alike.
				PermissionHelper.requestPermissions(this, 0, permissions);
				return result;
			}
			PluginResult mPlugin = new PluginResult(PluginResult.Status.OK);
			callbackContext.sendPluginResult(mPlugin);
		} else if (action.equals("getCurrentPosition")) {
			if (!hasPermisssion()) {
				PermissionHelper.requestPermissions(this, 0, permissions);
				return result;
			}
			positionCallbackContext = callbackContext;
			// The first call only builds the helper with its listener; later calls reuse it
			// through startLocation.
			if (locationUtil == null) {
				locationUtil = new GeoLocationUtil(activity,
						new GeoLocationUtil.OnGeoLocationResult() {

							@Override
							public void getBDLocation(BDLocation bdLocation) {
								if (bdLocation != null) {
									Map<String, Object> map = new HashMap<String, Object>();
									// Device time in milliseconds at delivery, not a time read
									// from the fix.
									map.put("timestamp", System.currentTimeMillis());
									Map<String, Object> posMap = new HashMap<String, Object>();
									// accuracy and altitudeAccuracy both come from getRadius,
									// velocity from getSpeed and heading from getDirection.
									posMap.put("velocity", bdLocation.getSpeed());
									posMap.put("altitudeAccuracy",
											bdLocation.getRadius());
									posMap.put("accuracy", bdLocation.getRadius());
									posMap.put("heading", bdLocation.getDirection());
									posMap.put("latitude", bdLocation.getLatitude());
									posMap.put("longitude", bdLocation.getLongitude());
									map.put("coords", posMap);
									GeolocationImpl.this.positionCallbackContext.success(new JSONObject(map));
								} else {
									GeolocationImpl.this.positionCallbackContext.error("定位失败");
								}
							}
						});
			} else {
				locationUtil.startLocation();
			}
		} else if (action.equals("registerPositionChangedCallback")) {
			if (!hasPermisssion()) {
				PermissionHelper.requestPermissions(this, 0, permissions);
				return result;
			}
			// optJSONObject gives null when the first argument is missing or is not an object, and
			// registerLocationClient then builds nothing.
			JSONObject geoOptionJson = args.optJSONObject(0);
			// While a watch exists, a further register call is ignored and gets no reply; updates
			// keep going to the first caller's context.
			if (registerLocationClient == null) {
				registerLocationClient(activity, geoOptionJson);
			}
		} else if (action.equals("removePositionChangedCallback")) {
			if (registerLocationClient != null) {
				// stopLocation runs before onDestroy. This action sends no reply.
				registerLocationClient.stopLocation();
				registerLocationClient.onDestroy();
				// 再次注册时重新建立定位
				registerLocationClient = null;
			}
		} else if(action.equals("getCurrentAddress")) {
			if(!hasPermisssion()) {
				PermissionHelper.requestPermissions(this, 0, permissions);
				return result;
			}
			addressCallbackContext = callbackContext;
			if(addressLocationUtil == null) {
				addressLocationUtil = new GeoLocationUtil(activity, new GeoLocationUtil.OnGeoLocationResult() {
					@Override
					public void getBDLocation(BDLocation bdLocation) {
						if (bdLocation != null) {
							try {
								JSONObject posMap = new JSONObject();
								// JSONObject.put removes a key whose value is null, so absent
								// address parts are left out rather than sent as null.
								posMap.put("address", bdLocation.getAddrStr());
								posMap.put("province", bdLocation.getProvince());
								posMap.put("city", bdLocation.getCity());
								posMap.put("district", bdLocation.getDistrict());
								posMap.put("streetName", bdLocation.getStreet());
								posMap.put("streetNumber", bdLocation.getStreetNumber());
								posMap.put("latitude", bdLocation.getLatitude());
								posMap.put("longitude", bdLocation.getLongitude());
								GeolocationImpl.this.addressCallbackContext.success(posMap);
							} catch (JSONException e) {
								GeolocationImpl.this.addressCallbackContext.error("定位失败");
							}
						} else {
							GeolocationImpl.this.addressCallbackContext.error("定位失败");
						}
					}
				});
			} else {
				addressLocationUtil.startLocation();
			}
		} else if(action.equals("getSuggestionAddress")){
			JSONObject jsonArgs = args.optJSONObject(0);
			// Captured per call, so each listener answers the call that created it, unlike the
			// location branches that go through shared fields.
			final CallbackContext suggestionContext = callbackContext;
			if (mSuggestionSearch != null) {
				mSuggestionSearch.destroy();
			}
			mSuggestionSearch = SuggestionSearch.newInstance();
			mSuggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
				public void onGetSuggestionResult(
						SuggestionResult suggestionResult) {
					// A null result, or a result with a null suggestion list, is reported as an
					// error.
					if(suggestionResult==null||suggestionResult.getAllSuggestions()==null){
						suggestionContext.error("未搜索到任何结果");
						return;
					}
					try {
						List<String> keyList = new ArrayList<String>();
						List<String> cityList = new ArrayList<String>();
						List<String> districtList = new ArrayList<String>();
						List<String> poiIDList = new ArrayList<String>();
						List<LatLng> pointsList = new ArrayList<LatLng>();
						// Each list skips nulls on its own, so the same index in two lists need
						// not be the same suggestion. For example, if the first of two suggestions
						// has no uid, poiIDList has one entry while keyList has two.
						for (SuggestionResult.SuggestionInfo item : suggestionResult.getAllSuggestions()) {
							if (item.key != null)keyList.add(item.key);
							if (item.city != null)cityList.add(item.city);
							if (item.district != null)districtList.add(item.district);
							if (item.pt != null)pointsList.add(item.pt);
							if (item.uid != null)poiIDList.add(item.uid);
						}
						JSONObject json = new JSONObject();
						json.put("keyList", new JSONArray(keyList));
						json.put("cityList", new JSONArray(cityList));
						json.put("districtList", new JSONArray(districtList));
						json.put("poiIDList", new JSONArray(poiIDList));
						JSONArray pointsArray = new JSONArray();
						// LatLng is converted into objects with latitude and longitude fields so
						// that it can be sent as JSON.
						for (LatLng point : pointsList) {
							JSONObject pointJson = new JSONObject();
							pointJson.put("latitude", point.latitude);
							pointJson.put("longitude", point.longitude);
							pointsArray.put(pointJson);
						}
						json.put("pointsList", pointsArray);
						suggestionContext.success(json);
					} catch (JSONException e) {
						suggestionContext.error(e.getMessage());
					}
				}
			});
			// A false return from requestSuggestion is reported at once through the error
			// callback; otherwise the listener answers later.
			if(!mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
					.keyword(jsonArgs.optString("key"))
					.city(jsonArgs.optString("city")))){
				callbackContext.error("地图key初始化失败");
			}
		} else {
			// Returning false lets Cordova report the action as unknown.
			result = false;
		}
		return result;
	}
	/**
	 * 权限申请结果，有1个权限被拒绝则回调ILLEGAL_ACCESS_EXCEPTION
	 *
	 * @param requestCode  requestCode传入你的权限请求码
	 * @param permissions  请求的权限名
	 * @param grantResults 相应权限请求结果
	 */
	@Override
	public void onRequestPermissionResult(int requestCode, String[] permissions,
			int[] grantResults) throws JSONException {
		// One denial sends ILLEGAL_ACCESS_EXCEPTION and stops. When all permissions are granted,
		// or the result array is empty, a bare OK is sent. The action that asked for permission is
		// not rerun here, so this reply carries no location data.
		if (callbackContext != null) {
			for (int r : grantResults) {
				if (r == PackageManager.PERMISSION_DENIED) {
					LOG.d(TAG, "Permission Denied!");
					PluginResult pr = new PluginResult(
							PluginResult.Status.ILLEGAL_ACCESS_EXCEPTION);
					callbackContext.sendPluginResult(pr);
					return;
				}
			}
			PluginResult mPlugin = new PluginResult(PluginResult.Status.OK);
			callbackContext.sendPluginResult(mPlugin);
		}
	}

	@Override
	public boolean hasPermisssion() {
		// Returns false at the first permission not held, and true only when both are held.
		boolean flag = false;
		for (String p : permissions) {
			if (!PermissionHelper.hasPermission(this, p)) {
				return flag;
			}
		}
		flag = true;
		return flag;
	}

	@Override
	public void requestPermissions(int requestCode) {
		// Asks for the same two permissions under the caller's request code.
		PermissionHelper.requestPermissions(this, requestCode, permissions);
	}

	@Override
	public void onDestroy() {
		// Releases each helper and the search object that were built; the fields keep their
		// references.
		super.onDestroy();
		if(mSuggestionSearch != null){
			mSuggestionSearch.destroy();
		}
		if (locationUtil != null) {
			locationUtil.onDestroy();
		}
		if (registerLocationClient != null) {
			registerLocationClient.onDestroy();
		}
		if(addressLocationUtil != null){
			addressLocationUtil.onDestroy();
		}
	}

	private void registerLocationClient(Activity context, JSONObject geoOptionJson) {
		// Captured here, so every update of this watch goes to the register call's context even
		// after later execute calls replace the shared field.
		final CallbackContext watchContext = callbackContext;
		if(geoOptionJson != null){
			try {
				// Absent options fall back to 0, 0 and false. A value of the wrong type throws
				// JSONException, and the method returns without building, so the field stays null
				// and a later register call tries again.
				int maximumAge = 0;
				if (geoOptionJson.has("maximumAge")) {
					maximumAge = geoOptionJson.getInt("maximumAge");
				}
				int timeout = 0;
				if (geoOptionJson.has("timeout")) {
					timeout = geoOptionJson.getInt("timeout");
				}
				boolean enableHighAccuracy = false;
				if (geoOptionJson.has("enableHighAccuracy")) {
					enableHighAccuracy = geoOptionJson.getBoolean("enableHighAccuracy");
				}
				registerLocationClient = new GeoLocationUtil(context, maximumAge, enableHighAccuracy, timeout, true,
						new GeoLocationUtil.OnGeoLocationResult() {
							public void getBDLocation(BDLocation bdLocation) {
								if (bdLocation != null) {
									Map<String, Object> map = new HashMap<String, Object>();
									map.put("timestamp", System.currentTimeMillis());

									Map<String, Object> posMap = new HashMap<String, Object>();
									posMap.put("velocity", bdLocation.getSpeed());
									posMap.put("altitudeAccuracy", bdLocation.getRadius());
									posMap.put("accuracy", bdLocation.getRadius());
									posMap.put("heading", bdLocation.getDirection());
									posMap.put("latitude", bdLocation.getLatitude());
									posMap.put("longitude", bdLocation.getLongitude());
									map.put("coords", posMap);

									// 持续定位：保留回调，后续位置继续送给页面
									PluginResult update = new PluginResult(PluginResult.Status.OK, new JSONObject(map));
									update.setKeepCallback(true);
									watchContext.sendPluginResult(update);
								} else {
									// error sends a result without keepCallback, so in Cordova
									// this closes the watch's callback on the page side.
									watchContext.error("定位失败");
								}
							}
						});
			
			} catch (JSONException e) {
				return;
			}
		} 
	}

}
