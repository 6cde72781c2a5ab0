package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.zhangyue.iReader.tools.PatchUtil;

import java.io.File;
import java.io.IOException;

/**
 * 新的插件安装
 *
 */
public class IreaderPluginInstaller extends PluginBase {

	public IreaderPluginInstaller(String pluginName) {

		super(pluginName);
	}

	/**
	 * 【升级插件】进行安装
	 */
	@Override
	public int install() {
		super.install();
		DebugLog.debug("plugin2 install now mIsDiff: " + mIsDiff);
		if (mIsDiff) {
			return installDiff();
		} else {
			if (!PluginFileUtil.fileExists(PluginConfig.getZipPath(mPluginName))) {
				return 202;
			} else {
				// 清理最原始的老版本的so文件
				String modulePath = PluginPaths.getIreaderPluginDir(mPluginName);
				DebugLog.debug("plugin2 install modulePath: " + modulePath);

				try {
					File pluginFile = new File(modulePath);

					if (!pluginFile.exists()) {
						pluginFile.mkdir();
					}

					if (!pluginFile.isDirectory()) {
						if (!TextUtils.isEmpty(pluginFile.getName()) && !pluginFile.getName().endsWith(".so"))
							PluginFileUtil.deleteFile(pluginFile);
					} else {
						PluginFileUtil.cleanDirectory(pluginFile, ".so");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				mTimestamp = String.valueOf(System.currentTimeMillis());

				// 解压zip到指定文件夹
				long st = System.currentTimeMillis();
				boolean unzipFailed = PluginConfig.unzip(mPluginName, mTimestamp) == false;
				DebugLog.debug("plugin2 PluginIreader install upzip zip file: " + unzipFailed + " time: " + (System.currentTimeMillis() - st));
				if (unzipFailed) {
					resetInstall();
					return 204;
				} else {
					// copy so files to dest, verify files md5

					return installFromDir(modulePath);
				}
			}
		}
	}
	
	private int installFromDir(String modulePath) {
		PluginMeta online = loadMeta();
		DebugLog.debug("plugin2 diff2 install meta null: " + (online == null));

		if (online == null) {
			resetInstall();
			return 206;
		} else {
			DebugLog.debug("plugin2 diff2 install version: " + online.version);

			if (online.fileList != null && !online.fileList.isEmpty()) {
				for (PluginMeta.FileInfo fi : online.fileList) {
					String fileName = fi.fileName;
					if (!TextUtils.isEmpty(fileName)
							&& fileName.endsWith(".so")) {
						String targetFile = modulePath + fileName;
						File f = new File(targetFile);
						if (isInsideDir(new File(modulePath), f) && f.exists()) {
							PluginFileUtil.deleteFile(f);
						}
					}
				}
			}

			// 拷贝so文件到plugin文件
			boolean isSo = false;
			long st = System.currentTimeMillis();
			isSo = copySoFiles(mTimestamp, PluginConfig.getLibName());
			DebugLog.debug("plugin2 diff2 PluginIreader install copy so file: " + isSo + " time: " + (System.currentTimeMillis() - st));
			if (!isSo) {
				resetInstall();
				return 207;
			} else {
				// 校验文件md5是否正确
				st = System.currentTimeMillis();
				boolean check = verifyMd5(0.0d, true);

				DebugLog.debug("plugin2 diff2 PluginIreader install verify md5: " + check + " time: " + (System.currentTimeMillis() - st));
				if (!check) {
					resetInstall();
					return 208;
				} else {
					return 200;
				}
			}
		}
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	private int installDiff(){
		// 检查补丁包
		if (!PluginFileUtil.fileExists(PluginPaths.getDiffPluginPath(mPluginName))) {
			return 203;
		} else {
			String timestamp = String.valueOf(System.currentTimeMillis());

			// 解压zip到指定文件夹
			long st = System.currentTimeMillis();
			boolean unzipFailed = PluginConfig.unzipDiff(mPluginName, timestamp) == false;
			DebugLog.debug("plugin2 diff2 PluginIreader install upzip zip file: " + unzipFailed + " time: " + (System.currentTimeMillis() - st));

			if (unzipFailed) {
				resetInstall();
				return 205;
			} else {
				// 执行补丁
				boolean isPatchOk = applyDiffPatch(mPluginName);
				DebugLog.debug("plugin2 diff2 PluginIreader install isPatchOk: " + isPatchOk);

				if (!isPatchOk) {
					resetInstall();
					return 213;
				} else {
					// 清理最原始的老版本的so文件
					final String modulePath = PluginPaths.getIreaderPluginDir(mPluginName);
					DebugLog.debug("plugin2 diff2 install modulePath: " + modulePath);

					try {
						File pluginFile = new File(modulePath);

						if (!pluginFile.exists()) {
							pluginFile.mkdir();
						}

						if (!pluginFile.isDirectory()) {
							if (!TextUtils.isEmpty(pluginFile.getName())) PluginFileUtil.deleteFile(pluginFile);
						} else {
							PluginFileUtil.cleanDirectoryFiles(pluginFile, new String[] { ".so", "plug.jar" });
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					PluginFileUtil.copyFile(PluginPaths.getDiffMetaPath(mPluginName), PluginPaths.getPluginMetaPath(mPluginName));

					// 删除文件夹及补丁文件
					PluginFileUtil.deleteDir(PluginPaths.getDiffDirPath(mPluginName));
					PluginFileUtil.deleteFileByPath(PluginPaths.getDiffPluginPath(mPluginName));

					return installFromDir(modulePath);
				}
			}
		}
	}
	
	private boolean applyDiffPatch(String pluginName) {
		String oldPath = PluginPaths.getPlugJarPath();
		String diffFile = PluginPaths.getDiffFileDir(pluginName);
		String resultPath = PluginPaths.getPatchJarPath(pluginName);

		int ret = PatchUtil.patch(oldPath, resultPath, diffFile);
		boolean isOk = ret == 0;

		DebugLog.debug("plugin2 diff2 pluginDiffPatch pluginName: " + pluginName + " result: " + ret);

		DebugLog.debug("plugin2 diff2 pluginDiffPatch resultPath: " + resultPath + " oldPath: " + oldPath);

		if (isOk) {
			PluginFileUtil.removeFile(new File(diffFile));

			PluginFileUtil.removeFile(new File(oldPath));

			DebugLog.debug("plugin2 diff2 pluginDiffPatch isRenameOk: " + PluginFileUtil.renameFile(resultPath, oldPath));

		} else {

			PluginFileUtil.removeFile(new File(diffFile));

			PluginFileUtil.removeFile(new File(resultPath));
		}

		return isOk;
	}
	
	private int installFromAsset(Context ctx){
		DebugLog.debug("plugin2 installFromAsset--------");
		String zipName = PluginConfig.getZipPath(mPluginName);
		File source = new File(zipName);
		if (source.exists()) {
			source.delete();
		}

		if(!FileUtils3.copyAsset(ctx, "plug.zip", zipName)){
			resetInstall();
			return 209;
		}

		return install();
	}

	@Override
	public int installByDefault(Context ctx) {
		DebugLog.debug("plugin2 installByDefault start-----------");

		if (install() == 200) {
			DebugLog.debug("plugin2 installByDefault install downloaded plug success");
			return 200;
		} else {
			return installFromAsset(ctx);
		}
	}
}
