package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import java.io.File;

public class PluginPaths {
	
	/**
	 * 设备文件保存根目录
	 */
	public static String getPluginRootDir() {
		return "/data/data/" + PluginConfig.getPackageName() + File.separator + "ireader_plugins";
	}

	public static String getDataRootDir(){
		return "/data/data/" + PluginConfig.getPackageName() +"/";
	}

	public static String getIreaderPluginsDir() {
		return getDataRootDir() + "ireader_plugins" +  File.separator;
	}

	/**
	 * 获取插件目录
	 */
	public static String getIreaderPluginDir(String pluginName) {
		if(TextUtils.equals("plugin_ireader", pluginName)){
			return getIreaderPluginsDir();
		}else {
			return getIreaderPluginsDir() + pluginName + File.separator;
		}
	}

	/**
	 * 获取插件的目录
	 */
	public static String getPluginDirectory(String pluginName) {
		if(TextUtils.equals("plugin_ireader", pluginName)){
			return getIreaderPluginsDir();
		}else {
			return getIreaderPluginsDir() + pluginName + File.separator ;
		}
	}

	public static final String getPatchJarPath(String pluginName) {
		if (pluginName == null || pluginName.equals("")) {
			return "";
		} else {
			return getIreaderPluginDir(pluginName) + "plug_patch.jar";
		}
	}

	public static final String getPlugJarPath() {
		return getPluginRootDir() + "/plug.jar";
	}

	public static String getDalvikCacheDir() {
		String cache = getPluginRootDir() + "/" + "dalvik-cache" + "/";
		if(!FileUtils3.dirExists(cache)) {
            FileUtils3.ensureParentDir(cache);
		}
		return cache;
	}

	public static final String getDiffFileDir(String pluginName) {
		return getDiffDirPath(pluginName) + File.separator + "plug_diff_file";
	}

	public static String getPluginMetaPath(String pluginName) {
		if (TextUtils.equals(pluginName, "plugin_ireader")) {
			return getIreaderPluginDir(pluginName) + "plugin.meta";
		} else {
			return PluginConfig.getDirName(pluginName) + "plugin.meta";
		}
	}
	
	private final static String getDiffDirName(String pluginName) {
		return pluginName + "_diff_dir" + getVersionSuffix();
	}
	
	public final static String getDiffMetaPath(String pluginName) {
		return getDiffDirPath(pluginName) + File.separator + "plugin.meta";
	}

	public static String getNativeLibPath(Context ctx) {

		String libName = PluginConfig.getDirName(PluginConfig.getLibName());

		String nativeLibPath = getPluginRootDir() + File.separator + libName;
		ApplicationInfo appInfo = ctx.getApplicationInfo();
		if (appInfo != null) {
			nativeLibPath = nativeLibPath + System.getProperty("path.separator", ":") + appInfo.nativeLibraryDir;
		}
		return nativeLibPath;

	}

	/**
	 * 获取版本号
	 */
	public static String getVersionSuffix() {
		return "_" + PluginConfig2.PLUGIN_ID;
	}

	/**
	 * 差量文件所在的文件夹
	 * 
	 * @param pluginName
	 */
	public final static String getDiffDirPath(String pluginName) {
		return getIdownDir() + getDiffDirName(pluginName);
	}

	/**
	 * 插件文件路径
	 * 
	 * @param pluginName
	 * @param isDiff
	 */
	public final static String getPluginFilePath(String pluginName, boolean isDiff) {
		String path = "";
		if (pluginName != null && !pluginName.equals("")) {
			boolean isApkiPlugin = PluginFileUtil.isApkiPlugin(pluginName);
			path = getIdownDir() + pluginName + getVersionSuffix();
			if (isDiff) {
				path = path + "_diff_zip" + getVersionSuffix();
			}

			if (isApkiPlugin && !path.endsWith("apki"))
				path = path + "i";
		}
		return path;
	}

	/**
	 * 获取插件文件路径
	 * 
	 * @param pluginName
	 */
	public final static String getPluginPath(String pluginName) {
		return getPluginFilePath(pluginName, false);
	}

	/**
	 * 获取插件差量补丁包
	 * 
	 * @param pluginName
	 */
	public final static String getDiffPluginPath(String pluginName) {
		return getPluginFilePath(pluginName, true);
	}

	public static String getPlugIreaderDir() {
		return PluginStorage.getRootDir() + "PlugIReader";
	}

	/**
	 * @return 插件存储的文件目录
	 */
	public static String getIdownDir() {
		return getPlugIreaderDir() + "/iDown/";
	}

	public static String getPluginsRootDir(){
		return getPlugIreaderDir() + File.separator + "plugins" + File.separator;
	}

	/**
	 * 准备目录
	 */
	public static void prepareDirs() {
		PluginFileUtil.ensureDir(PluginStorage.getRootDir());
		PluginFileUtil.ensureDir(getPlugIreaderDir());
		PluginFileUtil.ensureDir(getIdownDir());
	}
}
