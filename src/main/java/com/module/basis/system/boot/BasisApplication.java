/*
 * Holds process-wide static state that onCreate fills once from an AppConfig: the context, a
 * Handler, the main thread and its id, the cache path and the page callback. onCreate also sets
 * logging flags, share keys, crash handling and BasisConstants. The getters return null or zero
 * until onCreate has run. onCreate is expected on the main thread, because it records the calling
 * thread as the main thread and binds the Handler to that thread's Looper.
 */
package com.module.basis.system.boot;

import android.content.Context;
import android.os.Handler;

import com.module.basis.comm.publicclazz.ShareConfig;
import com.module.basis.system.config.BasisConstants;
import com.module.basis.system.exception.CrashHandler;
import com.module.basis.ui.fragment.impl.FragmentPageLifeCallback;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.net.NetWorkUtil;
import com.tencent.bugly.crashreport.CrashReport;

public class BasisApplication {
	private static Context mContext;
	private static Handler mMainThreadHandler;
	private static Thread mMainThread;
	private static int mMainThreadId;
	private static int mAppId;
	public static String mCachePath;
	public static FragmentPageLifeCallback mFragmentPageLifeCallback;

	/**
	 * 用于记录系统Bar的高度
	 */
	public static  int  SYSTEM_BAR_HEIGHT = 0;

	public static volatile boolean mNetMonitoringStart = false;

	public static boolean isNet() {
		return NetWorkUtil.isNetWorkAvailable();
	}

	/**
	 * 获取全局的Application上下文，慎用
	 */
	public static Context getApplication() {
		return mContext;
	}

	/**
	 * 获取运行在主线程中的Handler
	 */
	public static Handler getMainThreadHandler() {
		return mMainThreadHandler;
	}

	/**
	 * 获取主线程
	 */
	public static Thread getMainThread() {
		return mMainThread;
	}

	/**
	 * 获取主线程Id
	 */
	public static int getMainThreadId() {
		return mMainThreadId;
	}

	public static void onCreate(final AppConfig appConfig) {
		mAppId = appConfig.appId;
		mContext = appConfig.context;
		// new Handler() binds to the calling thread's Looper and throws if that thread has none.
		mMainThreadHandler = new Handler();
		mMainThread = Thread.currentThread();
		mMainThreadId = android.os.Process.myTid();
		mCachePath = appConfig.cachePath;
		mFragmentPageLifeCallback = appConfig.fragmentPageLifeCallback;
		// DEBUG_MODE and all five log levels follow the single debug flag.
		LogUtil.DEBUG_MODE = appConfig.debug;
		LogUtil.allowD = appConfig.debug;
		LogUtil.allowE = appConfig.debug;
		LogUtil.allowI = appConfig.debug;
		LogUtil.allowV = appConfig.debug;
		LogUtil.allowW = appConfig.debug;

		//分享需要的SDK
		ShareConfig.APP_ICON = appConfig.appIcon;
		ShareConfig.APP_NAME = appConfig.appName;
		ShareConfig.WEIBO_APP_KEY = appConfig.weiboAppKey;
		ShareConfig.QQ_APP_ID = appConfig.qqAppId;
		ShareConfig.WX_APP_ID = appConfig.wxAppId;

		// 异常处理
		CrashHandler crashHandler = CrashHandler.getInstance();
		// 注册crashHandler
		crashHandler.init(appConfig.context);

		BasisConstants.init(appConfig.appId, appConfig.spFileName,
				appConfig.cacheRootName);
		// Crash-report setup runs on a new thread, so it may finish after onCreate returns. It
		// reads mContext, which is already set above, and is skipped when AppConfig supplied no
		// context.
		new Thread(new Runnable() {

			@Override
			public void run() {
				boolean isNet = isNet();
				if (mContext != null)
					CrashReport.initCrashReport(
							mContext.getApplicationContext(),
							appConfig.buylyId, false);
				String verionName = NetWorkUtil.getVersionName();
			}

		}).start();
	}
}
