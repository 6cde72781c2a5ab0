package com.module.basis.util.log;

import android.util.Log;

/**
 * 日志工具，各级别开关由BasisApplication按debug配置
 */
public class LogUtil {
	public static final String TAG = "basis";

	public static boolean DEBUG_MODE = false;
	public static boolean allowD = false;
	public static boolean allowE = false;
	public static boolean allowI = false;
	public static boolean allowV = false;
	public static boolean allowW = false;

	/** 调用位置：类名.方法(行号) */
	private static String callerTag() {
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 2) {
			StackTraceElement caller = trace[2];
			String className = caller.getClassName();
			className = className.substring(className.lastIndexOf('.') + 1);
			return className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
		}
		return TAG;
	}

	public static void d(String content) {
		if (!allowD) return;
		Log.d(callerTag(), String.valueOf(content));
	}

	public static void d(String content, Throwable tr) {
		if (!allowD) return;
		Log.d(callerTag(), String.valueOf(content), tr);
	}

	public static void e(String content) {
		if (!allowE) return;
		Log.e(callerTag(), String.valueOf(content));
	}

	public static void e(String content, Throwable tr) {
		if (!allowE) return;
		Log.e(callerTag(), String.valueOf(content), tr);
	}

	public static void i(String content) {
		if (!allowI) return;
		Log.i(callerTag(), String.valueOf(content));
	}

	public static void i(String content, Throwable tr) {
		if (!allowI) return;
		Log.i(callerTag(), String.valueOf(content), tr);
	}

	public static void v(String content) {
		if (!allowV) return;
		Log.v(callerTag(), String.valueOf(content));
	}

	public static void v(String content, Throwable tr) {
		if (!allowV) return;
		Log.v(callerTag(), String.valueOf(content), tr);
	}

	public static void w(String content) {
		if (!allowW) return;
		Log.w(callerTag(), String.valueOf(content));
	}

	public static void w(String content, Throwable tr) {
		if (!allowW) return;
		Log.w(callerTag(), String.valueOf(content), tr);
	}

	/** 记录调用位置（调用者的类、方法和行号） */
	public static void recordTag() {
		if (!DEBUG_MODE) return;
		StackTraceElement[] trace = new Throwable().getStackTrace();
		if (trace.length > 1) {
			Log.i(TAG, "record: " + trace[1].toString());
		}
	}
}
