package com.module.basis.util.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.sp.SPCacheUtil;

/**
 * 网络状态、应用版本与默认User-Agent
 */
public class NetWorkUtil {
	private static final String SP_USER_AGENT = "default_user_agent";
	private static final String SP_USER_AGENT_VERSION = "default_user_agent_version";
	private static String mUserAgent;

	private static Context getContext() {
		return BasisApplication.getApplication();
	}

	private static NetworkInfo getActiveNetworkInfo() {
		Context context = getContext();
		if (context == null) {
			return null;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	/** 是否有可用网络 */
	public static boolean isNetWorkAvailable() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 当前是否是移动数据网络 */
	public static boolean isMobileConnection() {
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}

	private static PackageInfo getPackageInfo() {
		try {
			Context context = getContext();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
			return null;
		}
	}

	/** 应用版本名 */
	public static String getVersionName() {
		PackageInfo info = getPackageInfo();
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 应用版本号 */
	public static int getVersionCode() {
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	/**
	 * 默认的User-Agent：系统的http.agent加上应用包名和版本
	 */
	public static String getDefaultConfigUserAgent() {
		if (mUserAgent == null) {
			String saved = SPCacheUtil.getString(SP_USER_AGENT, "");
			if (!TextUtils.isEmpty(saved) && getVersionName().equals(SPCacheUtil.getString(SP_USER_AGENT_VERSION, ""))) {
				mUserAgent = saved;
			} else {
				mUserAgent = buildUserAgent();
				SPCacheUtil.putString(SP_USER_AGENT, mUserAgent);
				SPCacheUtil.putString(SP_USER_AGENT_VERSION, getVersionName());
			}
		}
		return mUserAgent;
	}

	/**
	 * 检查保存的User-Agent是否还对应当前版本，不是就重新生成
	 */
	public static void checkUserAgentValidy() {
		String saved = SPCacheUtil.getString(SP_USER_AGENT, "");
		if (TextUtils.isEmpty(saved) || !isAscii(saved)
				|| !getVersionName().equals(SPCacheUtil.getString(SP_USER_AGENT_VERSION, ""))) {
			mUserAgent = null;
			SPCacheUtil.remove(SP_USER_AGENT);
		}
		getDefaultConfigUserAgent();
	}

	private static String buildUserAgent() {
		String agent = System.getProperty("http.agent");
		if (TextUtils.isEmpty(agent)) {
			agent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
		}
		Context context = getContext();
		String ua = agent + " " + (context == null ? "" : context.getPackageName()) + "/" + getVersionName();
		// 请求头只能是可见的ASCII字符
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < ua.length(); i++) {
			char c = ua.charAt(i);
			sb.append(c > '\u001f' && c < '\u007f' ? c : '_');
		}
		return sb.toString();
	}

	private static boolean isAscii(String s) {
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c <= '\u001f' || c >= '\u007f') {
				return false;
			}
		}
		return true;
	}
}
