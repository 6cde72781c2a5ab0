/*
 * Keeps a downloadable tab-bar style package in step with the tenant config. updateTabStyle
 * compares the configured package URL and version with those cached in shared preferences. When
 * they differ, it downloads the archive into the tab directory and unzips it on a background pool.
 * The cached URL, version and tab_is_new flag are written only after a successful unzip, so a
 * failed download is attempted again on the next update. loadTabResBean later reads
 * theme/conf.json from the unpacked directory and maps it into a TabResBean.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.DownloadSuccess;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.sp.SPCacheUtil;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantConfigVo;
import com.belnevia.solrifen.user.bean.TabResBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class TabStyleUtils {
    public static void updateTabStyle(final TenantConfigVo config){
        if(config != null){
            final String versionId = config.appStyleVersionId;
            final String resUrl = config.appStyleResUrl;
            String lastVersionId = CacheFactory.loadSpCache("tab_style_version_id",String.class,"");
            String lastResUrl = CacheFactory.loadSpCache("tab_style_res_url",String.class,"");
            // An empty URL triggers no download; the config's values are stored as they are, and
            // tab_is_new is set to false.
            if(TextUtils.isEmpty(resUrl)){
                SPCacheUtil.getSharedPreferences().edit()
                        .putString("tab_style_version_id",versionId)
                        .putString("tab_style_res_url", resUrl)
                        .putBoolean("tab_is_new",false)
                        .apply();
            }else{
                // A download happens when the URL changed, or when the URL is unchanged but the
                // version id differs. If both match, nothing happens. versionId must be non-null
                // on this path.
                if(resUrl.equals(lastResUrl)){
                    if(!versionId.equals(lastVersionId)){
                        // The archive is saved under the URL's last path segment; for example, a
                        // URL ending in /a/style.zip saves as tabJsDir plus style.zip. URLs
                        // without a slash are skipped.
                        if(resUrl.contains("/")){
                            String[] urlNames = resUrl.split("/");
                            if(urlNames != null){
                                File saveFile = new File(PathConstants.tabJsDir);
                                if(saveFile != null && !saveFile.exists()){
                                    saveFile.mkdirs();
                                }
                                downloadAndUnzipStyle(resUrl,PathConstants.tabJsDir + urlNames[urlNames.length - 1],versionId,PathConstants.tabJsDir);
                            }

                        }
                    }
                }else{
                    if(resUrl.contains("/")){
                        String[] urlNames = resUrl.split("/");
                        if(urlNames != null){
                            File saveFile = new File(PathConstants.tabJsDir);
                            if(saveFile != null && !saveFile.exists()){
                                saveFile.mkdirs();
                            }
                            downloadAndUnzipStyle(resUrl,PathConstants.tabJsDir + urlNames[urlNames.length - 1],versionId,PathConstants.tabJsDir);
                        }

                    }
                }
            }
        }
    }

    public static void downloadAndUnzipStyle(final String resUrl, final String destFile, final String id, final String saveDir) {
        // The download is queued on the long-running pool. The failure callback is empty, so a
        // failed download leaves the cached state unchanged.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                ModuleCommImpl.getInstance().download(resUrl, destFile, new DownloadSuccess() {
                    @Override
                    public void success(String path) {
                        try {
                            // Preferences are updated only after unzip returns. If unzip throws,
                            // the exception is printed and the old values stay.
                            ApplicationOpenHelper.unzip(path, saveDir);
                            SPCacheUtil.getSharedPreferences().edit()
                                    .putString("tab_style_version_id", id)
                                    .putString("tab_style_res_url", resUrl)
                                    .putBoolean("tab_is_new",true)
                                    .apply();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        });

    }

    public static TabResBean loadTabResBean(){
        BufferedReader bufferedReader = null;
        try {
            String json  = "";
            String filePath = PathConstants.tabJsDir + "theme/conf.json";
            FileInputStream fis = new FileInputStream(filePath);
            bufferedReader = new BufferedReader(new InputStreamReader(fis));
            String input;
            // Lines are joined without separators, which is harmless for JSON because newlines
            // only act as whitespace between tokens.
            while ((input = bufferedReader.readLine()) != null) {
                json += input;
            }
            JSONObject jsonObject = JSON.parseObject(json);
            return JSON.toJavaObject(jsonObject,TabResBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
