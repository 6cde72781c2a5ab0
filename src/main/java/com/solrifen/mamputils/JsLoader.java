/*
 * Copies bundled JavaScript assets out of the APK into a directory supplied by ModuleCommImpl, and
 * skips the copy when a version marker file already matches. loadJs runs as a task handed to
 * runThread. It stores the target directory in the shared static jsPath and checks
 * isVersionUpToDate. If the version differs, it walks each listed asset folder through copyAssets
 * and then writes the new version into the js_config marker. getConfigPath and isVersionUpToDate
 * also work on their own, because they fill jsPath lazily when loadJs has not run yet.
 */
package com.solrifen.mamputils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.module.basis.comm.ModuleCommImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import unnamed.TextFileUtil;

public class JsLoader {

    /**
     * Root directory for copied files. It is set on every loadJs run and lazily by getConfigPath,
     * and copyAssets reads it.
     */
    private static String jsPath;


    /**
     * Top-level asset folders copied in this order under jsPath, keeping the same relative names.
     */
    private static final String[] jsAssetDirs = new String[]{"common", "jquery.mobile", "plugin.apis"};


    public static void loadJs(final Context context, final Callback callback, final String version) {
        ModuleCommImpl.getInstance().runThread(new Runnable() {
            @Override
            public void run() {
                jsPath = ModuleCommImpl.getInstance().getFileJsPath();
                if(isVersionUpToDate(context,version)) {
                    Log.v("JsLoader", "JsLoader onFinish.");
                    callback.onFinish();
                } else {
                    String configPath = getConfigPath(context);
                    try{
                        for(int i = 0; i < jsAssetDirs.length; i++) {
                            copyAssets(context, jsAssetDirs[i]);
                        }
                        // The version is written only after every folder has copied without an
                        // exception. A partial copy leaves the old or missing marker, so the next
                        // call copies again.
                        TextFileUtil.write(configPath, version);
                    } catch (Exception e) {
                        Log.v("JsLoader", e.getMessage());
                    } finally {
                        Log.v("JsLoader", "JsLoader onFinish..");
                        // This runs in finally, so the caller is notified whether the copy
                        // succeeded or failed; onFinish carries no success flag.
                        callback.onFinish();
                    }

                }

            }
        });

    }

    // 递归地把assets中的文件或目录复制到js路径下
    private static void copyAssets(Context context, String assetPath) throws Exception {
        String[] file_names = context.getAssets().list(assetPath);
        Log.v("dds", "assetPath:" + assetPath + " " + file_names.length);
        // AssetManager.list returns an empty array for a plain file, so this branch streams its
        // bytes out in 100 KB chunks. An empty asset folder also lists nothing and ends up here.
        if(file_names.length <= 0) {
            File file = new File(jsPath + "/" + assetPath);
            InputStream is = context.getAssets().open(assetPath);
            try {
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[1024 * 100];
                    int byteCount = 0;
                    while((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
        } else {
            // For "common" holding "a.js" and "css", this creates jsPath/common and then recurses
            // with "common/a.js" and "common/css".
            File file = new File(jsPath + "/" + assetPath);
            if(!file.exists())
                file.mkdirs();
            for(String file_name : file_names) {
                String file_path = assetPath + "/" + file_name;
                copyAssets(context, file_path);
                assetPath = file_path.substring(0, file_path.lastIndexOf('/'));
            }
        }
    }

    public static String getConfigPath(Context context) {
        if (TextUtils.isEmpty(jsPath)) {
            jsPath = ModuleCommImpl.getInstance().getFileJsPath();
        }
        return jsPath + "/" + "js_config";
    }


    public static boolean isVersionUpToDate(Context context, String version){
        boolean isTrue=false;
        // js_config holds the version string last written by loadJs.
        final File files = new File(getConfigPath(context));
        Log.v("dds", "files:" + files.getPath());
        if(files.exists()){
            if(files.isDirectory()){
                // A directory sitting at the marker path is deleted and the method reports false,
                // so loadJs copies again and writes the marker as a file.
                files.delete();
            }else{
                String fileContent=TextFileUtil.read(files.getPath());
                Log.v("dds", "fileContent:" + fileContent + " version:" + version + " " + version.equals(fileContent));
                // version must not be null. Any difference from the stored text counts as out of
                // date.
                if(version.equals(fileContent)){
                    isTrue=true;
                }
            }
        }
        return isTrue;
    }


    public interface Callback {
        public abstract void onFinish();
    }
}
