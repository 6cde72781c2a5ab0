package com.module.basis.util.ui;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.module.basis.system.boot.BasisApplication;
import com.module.basis.util.log.LogUtil;

/**
 * 界面相关的工具方法，上下文与主线程Handler取自BasisApplication
 */
public class UIUtils {

	public static Context getContext() {
		return BasisApplication.getApplication();
	}

	public static Thread getMainThread() {
		return BasisApplication.getMainThread();
	}

	/** 获取主线程的handler */
	public static Handler getHandler() {
		return BasisApplication.getMainThreadHandler();
	}

	/** 延时在主线程执行runnable */
	public static boolean postDelayed(Runnable runnable, long delayMillis) {
		return getHandler().postDelayed(runnable, delayMillis);
	}

	/** 在主线程执行runnable */
	public static boolean post(Runnable runnable) {
		return getHandler().post(runnable);
	}

	/** 判断当前的线程是不是在主线程 */
	public static boolean isRunInMainThread() {
		return Thread.currentThread() == getMainThread();
	}

	/** 在主线程执行，当前就是主线程时直接执行 */
	public static void runInMainThread(Runnable runnable) {
		if (isRunInMainThread()) {
			runnable.run();
		} else {
			post(runnable);
		}
	}

	public static Resources getResources() {
		return getContext().getResources();
	}

	public static DisplayMetrics getDisplayMetrics() {
		return getResources().getDisplayMetrics();
	}

	/** dip转换px */
	public static int dip2px(float dip) {
		final float scale = getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	/** px转换dip */
	public static int px2dip(float px) {
		final float scale = getDisplayMetrics().density;
		return (int) (px / scale + 0.5f);
	}

	/** sp转换px */
	public static float sp2px(Context context, float sp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	/** 10dp对应的px */
	public static int getDip10() {
		return dip2px(10);
	}

	public static int getScreenWidth() {
		return getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return getDisplayMetrics().heightPixels;
	}

	public static View inflate(int resId) {
		return LayoutInflater.from(getContext()).inflate(resId, null);
	}

	public static String getString(int resId) {
		return getResources().getString(resId);
	}

	public static String getString(int resId, Object... formatArgs) {
		return getResources().getString(resId, formatArgs);
	}

	public static int getDimens(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	public static Drawable getDrawable(int resId) {
		return getResources().getDrawable(resId);
	}

	public static int getColor(int resId) {
		return getResources().getColor(resId);
	}

	/** 应用版本名称 */
	public static String getAppVersion() {
		try {
			PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			LogUtil.e(e.getMessage(), e);
			return "";
		}
	}

	/** 在任意线程中显示Toast */
	public static void showToastSafe(final String str) {
		runInMainThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), str, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 隐藏软键盘 */
	public static void hideIME(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/** 显示软键盘 */
	public static void showIME(View view) {
		if (view == null) {
			return;
		}
		view.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}
}
