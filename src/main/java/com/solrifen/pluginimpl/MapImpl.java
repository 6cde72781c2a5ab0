/*
 * Handles three map actions from the page. Route planning and annotations open the app's map
 * activity and pass points to it as intent extras, while navigation hands a walking route to the
 * installed map app through an intent URI. No branch replies through the callback context; execute
 * only reports whether the action is known, and returns false for unknown actions.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.utils.OpenClientUtil;
import com.solrifen.mampshell.BaiduMapActivity;
import com.belnevia.widget.dialog.CustomDialog;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapImpl extends CordovaPlugin {
	public static final String TAG = "MapImpl";
	private Activity activity;
	@Override
	public void initialize(CordovaInterface cordova, CordovaWebView webView) {
		super.initialize(cordova, webView);
		// Kept for starting activities and for the UI-thread work in navigation.
		activity = this.cordova.getActivity();
	}
	@Override
	public boolean execute(String action, JSONArray args,
						   CallbackContext callbackContext) throws JSONException {
		boolean isSupport = false;
		if("pathPlanning".equals(action)) {
			JSONObject jsonArg = args.optJSONObject(0);
			JSONObject fromJson = jsonArg.optJSONObject("from");
			JSONObject toJson = jsonArg.optJSONObject("to");
			Intent intent = new Intent();
			intent.setClass(activity, BaiduMapActivity.class);
			
			// Coordinates and titles travel as strings, exactly as optString reads them; a numeric
			// JSON value 30.5 becomes "30.5".
			intent.putExtra("toLatKey", toJson.optString("latitude"));
			intent.putExtra("toLonKey",toJson.optString("longitude"));
			intent.putExtra("toTitleKey",toJson.optString("title"));
			intent.putExtra("fromLatKey",fromJson.optString("latitude"));
			intent.putExtra("fromLonKey",fromJson.optString("longitude"));
			intent.putExtra("fromTitleKey",fromJson.optString("title"));
			this.activity.startActivity(intent);
			isSupport = true;
		} else if(action.equals("navigation")) {
			JSONObject jsonArg = args.optJSONObject(0);
			JSONObject fromJson = jsonArg.optJSONObject("from");
			JSONObject toJson = jsonArg.optJSONObject("to");
			// Parsed to doubles on the calling thread, before the UI-thread work, so the URI below
			// receives plain decimal numbers.
			double toLat = Double.parseDouble(toJson.optString("latitude"));
			double toLon = Double.parseDouble(toJson.optString("longitude"));
			double fromLat = Double.parseDouble(fromJson.optString("latitude"));
			double fromLon = Double.parseDouble(fromJson.optString("longitude"));
			// Titles are URI-encoded because they sit inside the query, where characters such as |
			// and & separate fields.
			String toTitle = Uri.encode(toJson.optString("title"));
			String fromTitle = Uri.encode(fromJson.optString("title"));
			// 提示和对话框在主线程显示（页面调用来自 JS 线程）
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			try {
				// A version of 0 is taken to mean the app is absent and shows a toast. Any
				// exception while building or starting the intent shows the install dialog
				// instead.
				int mapType = OpenClientUtil.getBaiduMapVersion(activity);
				if (mapType != 0) {
					// With from 30.5,114.3 named A and to 30.6,114.4 named B, the query reads
					// origin=latlng:30.5,114.3|name:A&destination=latlng:30.6,114.4|name:B&mode=walking.
					// The fragment then names the scheme and the target package.
					Intent intent = Intent.getIntent("intent://map/direction?"
							+ "origin=latlng:" + fromLat + "," + fromLon + "|name:" + fromTitle
							+ "&destination=latlng:" + toLat + "," + toLon + "|name:" + toTitle
							+ "&mode=walking"
							+ "&region="
							+ "&src=thirdapp.navi." + activity.getPackageName()
							+ "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
					activity.startActivity(intent);
				} else {
					Toast.makeText(activity, "您尚未安装百度地图，请先安装！", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				CustomDialog.Builder builder = new CustomDialog.Builder(activity);
				builder.setTitle("提示");
				builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
				builder.setPositiveButton("确认",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Confirm dismisses the dialog and then calls the SDK helper for
								// the latest map app; cancel only dismisses it.
								OpenClientUtil.getLatestBaiduMapApp(activity);
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								
							}
						});
				builder.create().show();
			}
				}
			});
			isSupport = true;
		} else if(action.equals("showAnnotations")) {
			JSONArray array = args.optJSONArray(0);
			String markers[] = new String[array.length()];
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				// Each marker is longitude:latitude:title with longitude first; {latitude:30.5,
				// longitude:114.3, title:A} becomes 114.3:30.5:A.
				markers[i] = item.optString("longitude") + ":" + item.optString("latitude")
						+ ":" + item.optString("title");
			}
			if (markers != null) {
				Intent intent = new Intent();
				intent.setClass(activity, BaiduMapActivity.class);
				intent.putExtra("markersKey", markers);
				activity.startActivity(intent);
			}
			isSupport = true;
		}
		// True only for the three handled actions.
		return isSupport;
	}

}
