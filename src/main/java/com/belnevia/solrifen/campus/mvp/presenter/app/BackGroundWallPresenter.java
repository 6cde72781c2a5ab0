package com.belnevia.solrifen.campus.mvp.presenter.app;

import com.alibaba.fastjson.JSON;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.solrifen.campus.activity.BackGroundWallActivity;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.view.app.IBackGroundWallView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 背景墙编辑：把本地图片上传后得到全部图片地址。
 * 页面打开时没有要加载的数据，其它只需要一个 presenter 的页面（圈子主页、评论框、输入框）也用它。
 */
public class BackGroundWallPresenter extends BaseCommPresenter<IBackGroundWallView> {

    public BackGroundWallPresenter() {
    }

    @Override
    protected void startShow() {
    }

    /**
     * 上传本地图片，已是网络地址的保留原样；完成后按原顺序回调以逗号分隔的全部地址，上传失败回调 null
     */
    public void uploadImages(List<String> images, final BackGroundWallActivity.onUploadUrl listener) {
        final LinkedHashMap<String, String> urlMap = new LinkedHashMap<>(images.size());
        List<String> localPaths = new ArrayList<>(images.size());
        int localCount = 0;
        for (int i = 0; i < images.size(); i++) {
            String path = images.get(i);
            if (isRemote(path)) {
                localPaths.add("");
            } else {
                localPaths.add(path);
                localCount++;
            }
            urlMap.put(path + "_" + i, path);
        }
        if (localCount == 0) {
            listener.getUploadUrls(joinUrls(urlMap));
            return;
        }
        new UploadFileImpl(JSON.toJSONString(localPaths), null, null, new AliYunOSSUploadSimpleListener() {
            private List<UploadFileImpl.UploadFileResult> mResults;

            @Override
            public void start(List<UploadFileImpl.UploadFileResult> results) {
                mResults = results;
            }

            @Override
            public void end() {
                boolean allUploaded = true;
                if (mResults != null) {
                    for (UploadFileImpl.UploadFileResult result : mResults) {
                        if (result.success && urlMap.containsKey(result.localPathKey)) {
                            urlMap.put(result.localPathKey, result.remotePath);
                        } else {
                            allUploaded = false;
                        }
                    }
                }
                final String urls = allUploaded ? joinUrls(urlMap) : null;
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.getUploadUrls(urls);
                    }
                });
            }

            @Override
            public void error(String msg) {
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.getUploadUrls(null);
                    }
                });
            }
        }).uploadFile();
    }

    /**
     * 网络地址或已上传到对象存储的路径（/{租户}/image/...）
     */
    private static boolean isRemote(String path) {
        return path.startsWith("http")
                || path.startsWith("/" + SystemManager.getInstance().getTenantId() + "/image/");
    }

    private static String joinUrls(LinkedHashMap<String, String> urlMap) {
        StringBuilder builder = new StringBuilder();
        for (String url : urlMap.values()) {
            if (builder.length() > 0) {
                builder.append(",");
            }
            builder.append(url);
        }
        return builder.toString();
    }
}
