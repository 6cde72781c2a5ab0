package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

public class PluginLoader {
	public static void loadPluginApplication(Application hostApp) {
		Log.i("plug", "loadPluginApplication");
		Application pluginApp = null;
		try {
			Class<?> pluginAppClazz = Class.forName("com.zhangyue.iReader.app.IreaderApplication", true,
					hostApp.getClassLoader());
			pluginApp = (Application) pluginAppClazz.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
			Process.killProcess(Process.myPid());
			return;
		}

		Context hostBaseContext = hostApp.getBaseContext();
		ArrayList<Application> allAppArray = null;
		try {
			// 替换mPackageInfo.mApplication
			Object hostPackageInfo = ReflectUtils.getField(hostBaseContext, "mPackageInfo");
			ReflectUtils.setField(hostBaseContext, "mOuterContext",pluginApp);
			ReflectUtils.setField(hostPackageInfo, "mApplication", pluginApp);

			// 把mActivityThread的mAllApplications替换成插件Application对象
			Object mActivityThread = ReflectUtils.getField(hostPackageInfo, "mActivityThread");
			ReflectUtils.setField(mActivityThread, "mInitialApplication", pluginApp);

			allAppArray = (ArrayList<Application>) ReflectUtils.getField(mActivityThread, "mAllApplications");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 替换mAllApplications
			for (int i = 0; i < allAppArray.size(); i++) {
				if (allAppArray.get(i) == hostApp) {
					allAppArray.set(i, pluginApp);
					try {
						Method mAttach = Application.class.getDeclaredMethod("attach", Context.class);
						mAttach.setAccessible(true);
						mAttach.invoke(pluginApp, hostBaseContext);
						pluginApp.onCreate();
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	private static Signature[] parseSignatures(String apkPath) throws Exception {
		Class<?> packageParserClazz = Class.forName("android.content.pm.PackageParser");
		Method mParsePackageV17 = packageParserClazz.getMethod("parsePackage", new Class[] { File.class, int.class });
		Object packageParser = packageParserClazz.getConstructor().newInstance();
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		mDisplayMetrics.setToDefaults();
		Object packageObj = mParsePackageV17.invoke(packageParser, new Object[] { new File(apkPath), 0 });

		Method mCollectCertificates = packageParserClazz.getMethod("collectCertificates",
				Class.forName("android.content.pm.PackageParser$Package"), int.class);
		mCollectCertificates.invoke(packageParser, packageObj, PackageManager.GET_SIGNATURES);
		Field mSignatures = packageObj.getClass().getField("mSignatures");
		return (Signature[]) mSignatures.get(packageObj);
	}

	public static void hookContext(Context hostApp, Context pluginApp) {

		// 创建PluginClassLoader修改mClassLoader
		Object packageInfo = ReflectUtils.getField(pluginApp, "mPackageInfo");
		boolean crash = false;
		try {
			String libPath = PluginPaths.getNativeLibPath(hostApp);
			ClassLoader hostClassLoader = hostApp.getClassLoader().getParent();

			PluginClassLoader pluginLoader = new PluginClassLoader(PluginPaths.getPlugJarPath(),
					PluginPaths.getDalvikCacheDir(), libPath, hostClassLoader);

			ReflectUtils.setFieldStrict(packageInfo, "mClassLoader", pluginLoader);
			ReflectUtils.setFieldStrict(packageInfo, "mResDir", PluginPaths.getPlugJarPath());
			// 初始化mResources
			ReflectUtils.setFieldStrict(packageInfo, "mResources", null);
		} catch (Throwable e) {
			e.printStackTrace();
			crash = true;
			Process.killProcess(Process.myPid());
		}

		// 修改mResources
		Object mActivityThread = ReflectUtils.getField(packageInfo, "mActivityThread");
		Class packageInfoClz = packageInfo.getClass();
		Class args[] = new Class[1];
		args[0] = mActivityThread.getClass();

		try {
			Method mGetResourcesMethod = packageInfoClz.getDeclaredMethod("getResources", args);
			Resources resources = (Resources) mGetResourcesMethod.invoke(packageInfo, mActivityThread);
			ReflectUtils.setField(pluginApp, "mResources", resources);
		} catch (Exception e) {
			e.printStackTrace();
			crash = true;
			Process.killProcess(Process.myPid());
		}

		try {
			// 替换PackageManager
			Object packageManager = mActivityThread.getClass().getMethod("getPackageManager").invoke(null);
			PackageInfo pluginPkgInfo = hostApp.getPackageManager().getPackageArchiveInfo(PluginPaths.getPlugJarPath(),
					PackageManager.GET_SIGNATURES | PackageManager.GET_ACTIVITIES);

			if (pluginPkgInfo == null) {
				Process.killProcess(Process.myPid());
				return;
			}

			if (pluginPkgInfo.signatures == null) {
				try {
					pluginPkgInfo.signatures = parseSignatures(PluginPaths.getPlugJarPath());
				} catch (Exception e) {
					e.printStackTrace();
					crash = true;
				}
			}

			Object pmObject = Proxy.newProxyInstance(hostApp.getClass().getClassLoader(),
					packageManager.getClass().getInterfaces(),
					new PluginPackageManagerHandler(packageManager, pluginPkgInfo, pluginApp.getPackageName()));
			ReflectUtils.setField(mActivityThread, "sPackageManager", pmObject);
			ReflectUtils.setField(hostApp.getPackageManager(),"mPM", pmObject);

		} catch (Exception e) {
			e.printStackTrace();
			crash = true;
			Process.killProcess(Process.myPid());
		}

		if (crash) {
			Process.killProcess(Process.myPid());
		}
	}
}
