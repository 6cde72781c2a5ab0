// Stand-in for cn.sharesdk.onekeyshare.OnekeyShare (share SDK, not served). show() opens the share panel: the
// caller's custom logos, then WeChat, Moments, QQ, QZone and Weibo (less the hidden ones). A platform is shared to
// through its own app: when that app is not installed on the phone the panel says so and the callback gets onError;
// otherwise the content goes to that app (ACTION_SEND) and the callback gets onComplete.
package cn.sharesdk.onekeyshare;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String imageUrl;
    private String imagePath;
    private String site;
    private String siteUrl;
    private final Set<String> hiddenPlatforms = new HashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;
    private final List<String> customLabels = new ArrayList<>();
    private final List<View.OnClickListener> customListeners = new ArrayList<>();
    /** Each platform of the panel: name, label, name of its app. */
    private static final String[][] PLATFORMS = {
            {Wechat.NAME, "微信", "微信"}, {WechatMoments.NAME, "微信朋友圈", "微信"}, {QQ.NAME, "QQ", "QQ"},
            {QZone.NAME, "QQ空间", "QQ"}, {SinaWeibo.NAME, "新浪微博", "微博"}};

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void addHiddenPlatform(String platformName) {
        hiddenPlatforms.add(platformName);
    }

    public void addCustomerLogo(Bitmap logo, String label, View.OnClickListener listener) {
        customLabels.add(label);
        customListeners.add(listener);
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        this.customizeCallback = callback;
    }

    /**
     * Opens the share panel; a tap on an entry closes it and shares there.
     */
    public void show(final Context context) {
        final Dialog panel = new Dialog(context);
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < customLabels.size(); i++) {
            final View.OnClickListener listener = customListeners.get(i);
            list.addView(entry(context, customLabels.get(i), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    listener.onClick(v);
                }
            }));
        }
        for (final String[] platform : PLATFORMS) {
            if (hiddenPlatforms.contains(platform[0])) {
                continue;
            }
            list.addView(entry(context, platform[1], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    panel.dismiss();
                    share(context, ShareSDK.getPlatform(platform[0]), platform[2]);
                }
            }));
        }
        list.addView(entry(context, "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                panel.cancel();
            }
        }));
        panel.setContentView(list);
        panel.show();
    }

    private static TextView entry(Context context, String label, View.OnClickListener listener) {
        TextView entry = new TextView(context);
        entry.setText(label);
        entry.setGravity(Gravity.CENTER);
        entry.setPadding(0, 24, 0, 24);
        entry.setOnClickListener(listener);
        return entry;
    }

    private void share(Context context, Platform platform, String clientName) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        params.setUrl(!TextUtils.isEmpty(url) ? url : titleUrl);
        params.setImageUrl(imageUrl);
        if (customizeCallback != null) {
            customizeCallback.onShare(platform, params);
        }
        if (!platform.isClientValid()) {
            Toast.makeText(context, "目前您的" + clientName + "版本过低或未安装" + clientName + "，需要安装" + clientName + "才能使用", Toast.LENGTH_SHORT).show();
            if (callback != null) {
                callback.onError(platform, Platform.ACTION_SHARE, new IllegalStateException(platform.getName() + " client not installed"));
            }
            return;
        }
        StringBuilder content = new StringBuilder(params.getText() == null ? "" : params.getText());
        if (!TextUtils.isEmpty(params.getUrl())) {
            content.append(content.length() > 0 ? "\n" : "").append(params.getUrl());
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.setPackage(platform.getClientPackageName());
        send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, content.toString());
        send.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(send);
        if (callback != null) {
            callback.onComplete(platform, Platform.ACTION_SHARE, new HashMap<String, Object>());
        }
    }
}
