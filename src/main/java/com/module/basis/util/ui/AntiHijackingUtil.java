/*
 * Warns the user, with a centered Toast, when the app is paused and the task in front belongs
 * neither to this app nor to a system package. The static onPause does this only below API 21. It
 * calls checkActivity, which lazily fills the static safePackages list and compares it with the
 * foreground package. The singleton keeps a Timer and a list of MyTimerTask: onPause(Activity)
 * queues a task to fire 2000 ms later, and onResume cancels the newest one. getCurrentPkgName
 * finds the foreground process through the reflected processState field.
 */
package com.module.basis.util.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AntiHijackingUtil {
	/**
	 * Created lazily by getinstance on its first call and kept for the life of the process.
	 */
	private static AntiHijackingUtil anti_hijackingUtils ;
	private  Timer timer = null;
	/**
	 * 延迟检查是否要弹Toast的任务集合
	 */
	private  List<MyTimerTask> tasks =null;
	private static PackageManager pm;
	public static final String TAG = "AntiHijackingUtil";
	/**
	 * Filled once with system package names by checkActivity, which refills it only while it is
	 * empty.
	 */
	private static List<String> safePackages = new ArrayList<String>();
	private AntiHijackingUtil(){
		tasks = new ArrayList<MyTimerTask>();
		timer = new Timer();
	}

	public static AntiHijackingUtil getinstance(){
		if(anti_hijackingUtils==null){
			anti_hijackingUtils = new AntiHijackingUtil();
		}
		return anti_hijackingUtils;
	}
	/**
	 * Each pause adds a new task, so pauses without a matching resume make the list grow.
	 */
	public void onPause(Activity activity){
		MyTimerTask task = new MyTimerTask(activity);
		tasks.add(task);
		timer.schedule(task, 2000);
	}

	/**
	 * Cancels only the most recently added task. For example, two pauses and one resume leave the
	 * first task runnable. Nothing happens when the list is empty.
	 */
	public void onResume(){
		if(tasks.size() > 0){
			tasks.get(tasks.size() -1 ).setCanRun(false);
			tasks.remove(tasks.size() -1);
		}
	}

	/**
	 * If the own package is not found, applicationInfo stays null and is still passed to
	 * getApplicationLabel.
	 */
	public static String getApplicationName() {
		PackageManager packageManager = null;
		ApplicationInfo applicationInfo = null;
		try {
			packageManager = UIUtils.getContext().getApplicationContext().getPackageManager();
			applicationInfo = packageManager.getApplicationInfo(UIUtils.getContext().getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			applicationInfo = null;
		}
		CharSequence applicationLabel = packageManager.getApplicationLabel(applicationInfo);
		return applicationLabel != null ? applicationLabel.toString() : null;
	}
	/**
	 * The check and Toast run only before Lollipop. On newer versions this method does nothing.
	 */
	public static void onPause() {
		if(Build.VERSION.SDK_INT <Build.VERSION_CODES.LOLLIPOP){
			if(!checkActivity()){
				String applicationName=getApplicationName();
				String contextS="";

				// A null or empty label falls back to the generic message without an app name.
				if(android.text.TextUtils.isEmpty(applicationName)){
					contextS="疑似非本应用界面，请注意！";
				}else{
					contextS="疑似非"+applicationName+"界面，请注意！";
				}
				Toast toast=Toast.makeText(UIUtils.getContext().getApplicationContext(),contextS, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER,0,0);
				toast.show();
			}
		}
	}
	/**
	 * 判断android 5.0以下参考此方法
	 * @return true代表无劫持,false代表存在劫持
	 */
	public static boolean checkActivity() {
		Boolean state=false;
		Context context= UIUtils.getContext();
		pm = context.getPackageManager();
		// The first call scans all installed applications. Sorting by display name only affects
		// the order of the cached list.
		if(safePackages == null || safePackages.size() == 0){
			List<ApplicationInfo> installedApplications = pm.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
			Collections.sort(installedApplications, new ApplicationInfo.DisplayNameComparator(pm));
			for(ApplicationInfo applicationInfo : installedApplications){
				//判断是否系统应用
				if((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
					safePackages.add(applicationInfo.packageName);
				}
			}
		}
		ActivityManager activity_manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// 获取正在运行的activity
		String activity_package_name_5_0;
		// From API 21 on, the name is a process name from getCurrentPkgName. Before that, it is
		// the top activity's package of the newest running task.
		if(android.os.Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
			activity_package_name_5_0 =getCurrentPkgName(context);
		}else{
			activity_package_name_5_0 = activity_manager.getRunningTasks(1).get(0).topActivity.getPackageName();
		}
		// The app's own package or any system package gives true. A null name also gives true, so
		// no warning is shown.
		if (activity_package_name_5_0 != null){
			state = activity_package_name_5_0.equals(context.getPackageName());
			for (String item : safePackages) {
				if((item.equals(activity_package_name_5_0))){
					state = true;
				}
			}
		}
		else if (activity_package_name_5_0 == null){
			state = true;
		}
		return  state;
	}

public static String getCurrentPkgName(Context context) {
		Field processStateField = null;
		try {
			processStateField = ActivityManager.RunningAppProcessInfo.class
					.getDeclaredField("processState");
		} catch (Exception e) {
			e.printStackTrace();

		}
	// 枚举进程
	ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
	List<ActivityManager.RunningAppProcessInfo> ps = am.getRunningAppProcesses();
	ActivityManager.RunningAppProcessInfo currentApp = null;
	// Returns the first process that is both IMPORTANCE_FOREGROUND and has processState equal to
	// 2. Otherwise it returns null.
	for (ActivityManager.RunningAppProcessInfo app : ps) {
			if (app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
					Integer processState = null;
					try {
							// API >= 21
							processState = processStateField.getInt(app);
						} catch (Exception e) {
							e.printStackTrace();
						}
					if (processState != null && processState == 2) {
							currentApp = app;
							break;
			// FOREGROUND, most likely
				}
			}
	}
	return currentApp != null ? currentApp.processName : null;
	}

	/**
	 * Holds the paused activity so the timer callback can hop onto its UI thread.
	 */
	class MyTimerTask extends TimerTask{
		private Activity activity;
		private boolean canRun = true;
		public MyTimerTask(Activity activity){
			this.activity = activity;
		}
		public void setCanRun(boolean canRun){
			this.canRun = canRun;
		}
		@Override
		public void run() {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// canRun is false once onResume cancelled this task. In that case the task
					// stays out of the list.
					if(canRun){
						tasks.remove(MyTimerTask.this);
					}
				}
			});
		}
	}
}
